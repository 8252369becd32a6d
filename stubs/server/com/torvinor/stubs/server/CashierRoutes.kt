/*
 * The server stand-in's routes for the cashier (below NativeInnerEnv's base URLs): the pay-type
 * list, checkout and the order check under /cashier/, and the event upload under /report/. Billing
 * never answers paid: the order check says unpaid unless a test sets [paid]. Tests may change
 * [payPlats] to change the list.
 */
package com.torvinor.stubs.server

import com.google.gson.Gson
import java.util.UUID

object CashierRoutes {
    private fun payPlat(plat: String, type: String, name: String, recommend: Boolean) = mapOf(
        "is_recommend" to recommend, "market_word" to "", "pay_plat" to plat, "pay_type" to type,
        "pay_type_icon_url" to "", "pay_type_name" to name, "market_id" to "", "use_market" to false,
        "merchant_info" to mapOf("mini_program_id" to "", "official_account_id" to "")
    )

    val defaultPayPlats = listOf(
        payPlat("ALIPAY", "ALIPAY", "支付宝", true),
        payPlat("WECHAT", "WECHAT", "微信支付", false),
        payPlat("ALIPAY", "PCREDIT", "花呗", false)
    )

    @Volatile
    var payPlats: List<Map<String, Any>> = defaultPayPlats

    /** Set by tests only: the order check then answers paid. */
    @Volatile
    var paid = false

    fun install() {
        StandInServer.route("/cashier/listPayPlat") { call ->
            val fold = call.query["fold_other"] == "true"
            mapOf(
                "is_new_user" to false, "selected_pay_type" to "DEFAULT", "fold_other" to fold,
                "fold_other_final" to (fold && payPlats.size > 1), "pay_plats" to payPlats
            )
        }
        StandInServer.route("/cashier/checkout") { call ->
            val payment = call.body["payment"] as? Map<*, *> ?: throw StandInServer.Refuse(1000, "no payment")
            val lifecycle = call.headers["X-Rpc-Lifecycle_ID"] ?: ""
            val params = if (payment["pay_plat"] == "WECHAT") {
                Gson().toJson(mapOf(
                    "appId" to payment["wechat_app_id"], "partnerId" to "stand-in",
                    "prepayId" to "prepay_$lifecycle", "nonceStr" to UUID.randomUUID().toString(),
                    "timeStamp" to (System.currentTimeMillis() / 1000).toString(), "package" to "Sign=WXPay",
                    "sign" to ""
                ))
            } else {
                "pay_type=${payment["pay_type"]}&out_trade_no=$lifecycle"
            }
            mapOf("pay_ability" to "APP_PAY", "url" to "", "params" to params)
        }
        StandInServer.route("/cashier/check") { call ->
            if (call.query["biz_order_no"].isNullOrEmpty()) {
                throw StandInServer.Refuse(3002, "order not found")
            }
            mapOf("status" to if (paid) "CheckStatusSuccess" else "CheckStatusUnpaid")
        }
        StandInServer.route("/report/upload") { null }
    }
}
