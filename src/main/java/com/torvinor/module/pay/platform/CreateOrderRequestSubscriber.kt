/*
 * Receives the result of the create-order request and routes it to one of three continuations
 * supplied by the caller. A created order is logged and passed through
 * PayPlatformHandler.executePayLimit, which either lets payment proceed to createOrderSuccess or
 * turns it into a cancel. Errors dismiss the progress dialog, are sorted by APIException type, and
 * end in createOrderFailed.
 */
package com.torvinor.module.pay.platform

import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.pay.platform.entry.CreateOrderV2Entity
import com.torvinor.module.platform.CommonUIManager
import com.torvinor.module.platform.TokenInvalidAction
import com.torvinor.module.platform.http.SimpleSubscriber
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.module.kibana.MDKKibanaReport
import com.landaRen.support.http.APIException

class CreateOrderRequestSubscriber constructor(
    private val createOrderSuccess: (CreateOrderV2Entity) -> Unit,
    private val createOrderCancel: (String) -> Unit,
    private val createOrderFailed: (Int, String?) -> Unit,
)  : SimpleSubscriber<CreateOrderV2Entity>() {

    override fun call(orderInfoEntry: CreateOrderV2Entity) {
        ComboLog.d("startCreateOrderRequest call $orderInfoEntry")
        MDKKibanaReport.payModuleKibanaReport(
            "pay_create_order",
            mapOf("msg" to "create order success", "response" to orderInfoEntry.toString()),
            isPayPlatForm = true
        )
        // Success is reported only after the pay-limit step approves; the second lambda, where the
        // user declines at that reminder, becomes a cancel rather than a failure.
        PayPlatformHandler.executePayLimit(orderInfoEntry,
            {
                PayPlatformTracker.reportEvent("create_channel_success")
                createOrderSuccess.invoke(orderInfoEntry)
            },
            {
                createOrderCancel.invoke("消费提醒,用户取消支付")
            }
        )
    }

    override fun onError(e: Throwable?) {
        ComboLog.d("startCreateOrderRequest onError $e")
        val apiError = e as? APIException
        // For errors that are not an APIException, apiError is null, so errCode is the string
        // "null".
        val errCode = apiError?.code.toString()
        PayPlatformTracker.reportEvent("create_channel_fail", errCode)
        MDKKibanaReport.payModuleKibanaReport(
            "pay_create_order",
            mapOf("msg" to "create order failed", "error_msg" to e.toString()),
            isPayPlatForm = true
        )
        PayPlatformHandler.createOrderProgressDialog?.dismiss()
        if(apiError != null) {
            // Errors flagged by isAi or isPayRisk show an alert, then fail with the server's code
            // and description, skipping the generic handling below.
            if (apiError.isAi() || apiError.isPayRisk()) {
                CommonUIManager.showDefaultAlert(apiError.describe, MDKTools.getString("tips_ok"))
                createOrderFailed.invoke(apiError.code, apiError.describe)
                return
            }
            if (apiError.isTokenInvalidWhenPay()) {
                // For an invalid token, createOrderFailed is not called here; it runs only when
                // TokenInvalidAction invokes the lambda.
                TokenInvalidAction(ComboApplication.getCurrentActivity(),
                    apiError.describe,
                    {
                        createOrderFailed.invoke(apiError.code, apiError.describe)
                    })
                return
            }
        }
        // All other errors, including non-API ones, go through the base handler and then fail with
        // -999.
        super.onError(e)
        createOrderFailed.invoke(-999, e?.message)
    }
}
