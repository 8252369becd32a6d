/*
 * The cashier server's vocabulary: pay platforms and pay types as the server spells them, the pay
 * methods a platform/type pair maps to, the pay ability of an order, the "no preference" selection,
 * the trade type sent in the headers, and which create-order failure codes end the payment.
 */
package com.landaren.sdk.payplatform.constant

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
    fun checkOrderFailNeedToast(code: Int): Boolean = code in 6100..6400 || code == 2000 || code == 4000

    // Final refusals (bad parameter or token, order invalid, closed or already paid): the pay ends.
    fun checkOrderFailNeedDialog(code: Int): Boolean = code in listOf(1000, 1001, 3002, 3003, 3004)
}
