/*
 * Turns the checkout reply into a RemoteCallback answer. Only a 2xx reply whose body succeeded with
 * data is a created order; otherwise the code is the server's retcode, 6100 for a non-2xx reply or
 * 6000 for missing data, and the failure is reported with the reply's request id.
 */
package com.landaren.sdk.payplatform.cashier.repository

import com.landaren.sdk.payplatform.caller.LasionErrorCode
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.entry.RemoteEntryCreateOrder
import com.landaren.sdk.payplatform.network.NetRequest
import com.landaren.sdk.payplatform.network.RemoteResponse
import com.landaren.sdk.payplatform.report.EventTrack
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

internal class CreateOrderObserver(
    private val callback: RemoteCallback<RemoteEntryCreateOrder>
) : Observer<Response<RemoteResponse<RemoteEntryCreateOrder>>> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: Response<RemoteResponse<RemoteEntryCreateOrder>>) {
        val body = t.body()
        val data = body?.data
        if (t.isSuccessful && body?.isSuccess == true && data != null) {
            EventTrack.setCurrentOrderNo(CashierConfig.currentOrderInfo?.orderId ?: "")
            callback.onSuccess(data)
            return
        }
        val code = when {
            !t.isSuccessful -> LasionErrorCode.ERROR_NET_HTTP_EXCEPTION
            body?.isSuccess == false -> body.retCode
            else -> LasionErrorCode.ERROR_NATIVE_INVALID_DATA
        }
        EventTrack.reportCreateFailed(code, t.headers()["X-Request-Id"])
        callback.onFailed(code, body?.message ?: RemoteToastValue.COMMON_ERROR)
    }

    override fun onError(e: Throwable) {
        val code = NetRequest.getNetExceptionType(e)
        EventTrack.reportCreateFailed(code, null)
        callback.onFailed(code, RemoteToastValue.COMMON_ERROR)
    }

    override fun onComplete() {
    }
}
