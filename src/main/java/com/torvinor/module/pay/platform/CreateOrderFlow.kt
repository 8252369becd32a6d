/*
 * Continues payment once an order exists: invoked with the created order, it hands that order to
 * PayPlatformHandler.realPay and turns the three outcomes into results on the caller's
 * IInvokeCallback. On success it reports the purchase to the attribution module when one is
 * present, and returns the updateUserData entries as extra parameters; failure maps to -107 and
 * cancel to -108.
 */
package com.torvinor.module.pay.platform

import com.torvinor.module.pay.platform.entry.CreateOrderV2Entity
import com.torvinor.module.platform.data.SDKData
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.framework.ComboInternal

class CreateOrderFlow constructor(
    private val productName: String,
    private val priceTier: String,
    private val amount: Int?,
    private val callback: IInvokeCallback
) : (CreateOrderV2Entity?) -> Unit {

    /**
     * The order may be null; it is passed on unchanged and its order number then appears as null
     * or empty in messages.
     */
    override fun invoke(orderInfoEntry: CreateOrderV2Entity?) {
        PayPlatformHandler.realPay(
            productName,
            priceTier,
            orderInfoEntry,
            {
                val userDataParams = PayPlatformHandler.updateUserData.map { entry -> Pair(entry.key, entry.value) }.toTypedArray()
                // 转化回传
                ComboInternal.attributionInternal()?.let {
                    // amount is nullable, so a null amount is reported as the text "null"; a
                    // missing openId or order number becomes an empty string.
                    it.reportPay(
                        mapOf(
                            "aid" to SDKData.getInstance().userData?.openId.orEmpty(),
                            "uid" to SDKData.getInstance().gameData.roleId,
                            "transactionId" to orderInfoEntry?.orderNo.orEmpty(),
                            "currencyAmount" to amount.toString(),
                            "currencyType" to "CNY",
                            "paymentType" to "unknown"
                        )
                    )
                }

                callback.callbackSuccess("miHoYo sdk pay success.orderId: ${orderInfoEntry?.orderNo}", *userDataParams)
            },
            { errCode, errMsg ->
                callback.callback(-107, "mdk pay failed cause:code is $errCode,msg is $errMsg")
            },
            { errCode, errMsg ->
                callback.callback(-108, "mdk pay cancel,code is $errCode,msg is $errMsg")
            }
        )
    }

}
