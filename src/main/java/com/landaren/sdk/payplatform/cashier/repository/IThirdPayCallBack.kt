/*
 * Callback contract for a third-party payment's outcome: success, failure with a code, or
 * cancellation.
 */
package com.landaren.sdk.payplatform.cashier.repository

/**
 * Description: 第三方发起支付，平台信息回调
 */

interface IThirdPayCallBack {
    fun onSuccess(msg: String?, data: String?)

    fun onFailed(code: String?, msg: String?, data: String? = null)

    fun onCancel(msg: String?, data: String?)
}
