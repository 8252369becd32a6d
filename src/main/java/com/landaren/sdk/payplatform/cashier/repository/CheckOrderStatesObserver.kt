/*
 * Turns the order check reply into a RemoteCallback answer: only a paid order
 * (RemoteEntryCheckOrder.success) is a success. An order not paid yet fails with 7200, a refusal
 * with the server's retcode and a transport error with its NetRequest code; a failure is reported
 * only when the caller asks for it.
 */
package com.landaren.sdk.payplatform.cashier.repository

import com.landaren.sdk.payplatform.caller.LasionErrorCode
import com.landaren.sdk.payplatform.cashier.entry.RemoteEntryCheckOrder
import com.landaren.sdk.payplatform.network.NetRequest
import com.landaren.sdk.payplatform.network.RemoteResponse
import com.landaren.sdk.payplatform.report.EventTrack
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

internal class CheckOrderStatesObserver(
    private val needReportFailed: Boolean,
    private val callback: RemoteCallback<RemoteEntryCheckOrder>
) : Observer<RemoteResponse<RemoteEntryCheckOrder>> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: RemoteResponse<RemoteEntryCheckOrder>) {
        val data = t.data
        if (t.isSuccess && data != null && data.success()) {
            EventTrack.reportCheckOrderSuccess()
            callback.onSuccess(data)
            return
        }
        val code = if (t.isSuccess) LasionErrorCode.ERROR_NATIVE_CHECK_ORDER_FAILED else t.retCode
        if (needReportFailed) EventTrack.reportCheckOrderFail(code)
        callback.onFailed(code, t.message)
    }

    override fun onError(e: Throwable) {
        val code = NetRequest.getNetExceptionType(e)
        if (needReportFailed) EventTrack.reportCheckOrderFail(code)
        callback.onFailed(code, RemoteToastValue.COMMON_ERROR)
    }

    override fun onComplete() {
    }
}
