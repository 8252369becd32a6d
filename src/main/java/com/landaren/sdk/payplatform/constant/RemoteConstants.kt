/*
 * The cashier server's vocabulary: pay platforms and pay types as the server spells them, the pay
 * methods a platform/type pair maps to, the pay ability of an order, the "no preference" selection,
 * the trade type sent in the headers, and which create-order failure codes end the payment.
 */
package com.landaren.sdk.payplatform.constant

import com.landaren.sdk.payplatform.caller.LasionErrorCode

enum class RemotePayPlat(val value: String) {
    ALIPAY("ALIPAY"), WECHAT("WECHAT"), CBINAUMS("CBINAUMS")
}

enum class RemotePayType(val value: String) {
    ALIPAY("ALIPAY"), PCREDIT("PCREDIT"), WECHAT("WECHAT"), UNIONPAU("UNIONPAY")
}

enum class RemotePAYMethod {
    ALI_ALIPAY, ALI_PCREDIT, WECHAT_WECHAT, UMS_WECHAT, UMS_ALIPAY, UMS_UNIONPAY
}

enum class RemotePAYAbility(val value: String) {
    H5_PAY("H5_PAY")
}

enum class RemoteSelectPayType(val value: String) {
    DEFAULT("DEFAULT")
}

enum class RemoteTradeType(val value: String) {
    ANDROID("ANDROID")
}

object RemoteCode {
    // Passing faults (network, the access layer, a third party): the user may try again.
    fun checkOrderFailNeedToast(code: Int): Boolean =
        code in LasionErrorCode.ERROR_NET_HTTP_EXCEPTION..LasionErrorCode.ERROR_NET_UNKNOWN_EXCEPTION ||
            code == LasionErrorCode.ERROR_SERVER_SYSTEM_ERROR || code == LasionErrorCode.ERROR_SERVER_THIRD_ERROR

    // Final refusals (bad parameter or token, order invalid, closed or already paid): the pay ends.
    fun checkOrderFailNeedDialog(code: Int): Boolean = code in listOf(
        LasionErrorCode.ERROR_SERVER_PARAM_ERROR, LasionErrorCode.ERROR_SERVER_TOKEN_INVALID,
        LasionErrorCode.ERROR_SERVER_ORDER_INVALID, LasionErrorCode.ERROR_SERVER_ORDER_CLOSE,
        LasionErrorCode.ERROR_SERVER_ORDER_PAYED
    )
}
