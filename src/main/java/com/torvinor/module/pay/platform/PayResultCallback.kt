/*
 * Turns the pay platform's LasionCallBack results into calls to one of three lambdas supplied by
 * the caller. Success runs paySuccess. A failure is logged and then routed by its code.
 */
package com.torvinor.module.pay.platform

import com.landaren.sdk.payplatform.caller.LasionErrorCode
import com.torvinor.framework.utils.ComboLog
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.sdk.payplatform.caller.LasionCallBack

/**
 * payFailed and payCancel receive the platform's code and msg unchanged.
 */
class PayResultCallback(
    private val paySuccess: () -> Unit,
    private val payFailed: (Int, String) -> Unit,
    private val payCancel: (Int, String) -> Unit
) : LasionCallBack {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * 支付完成
     */
    override fun onSuccess() {
        val director = m__m
        if (director != null && director.isRedirect(0)) {
            director.invocationDispatch(
                0,
                this,
                *ArrayHelper.EMPTY,
            )
            return
        }
        paySuccess.invoke()
    }

    /**
     * 支付失败
     */
    override fun onFailed(code: Int, msg: String) {
        val director = m__m
        if (director != null && director.isRedirect(1)) {
            director.invocationDispatch(
                1,
                this,
                code,
                msg,
            )
            return
        }
        ComboLog.w("pay platform pay failed $code | $msg")
        (if (code == LasionErrorCode.ERROR_H5_INVALID_PAY_PLATS || code == LasionErrorCode.ERROR_NATIVE_GET_PAY_LIST_EMPTY) {
            payFailed
        } else payCancel).invoke(code, msg)
    }
}
