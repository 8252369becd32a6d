/*
 * The server stand-in's routes for the pay module: the A/B service (abtestUrl) and order creation
 * (createOrder). Orders are never paid here. Tests and the example set what the A/B service gives
 * (cardType, cashierId), a notice amount that makes the pay-limit alert show, or a refusal code;
 * the system properties standin.cardType, standin.noticeAmount and standin.refuseCode give their first values.
 */
package com.torvinor.stubs.server

import java.util.concurrent.atomic.AtomicInteger

object PayRoutes {
    @Volatile var cardType = System.getProperty("standin.cardType") ?: "native"
    @Volatile var cashierId = "cashier-1"
    @Volatile var noticeAmount: String? = System.getProperty("standin.noticeAmount")
    @Volatile var refuseCode: Int? = System.getProperty("standin.refuseCode")?.toInt()
    private val orders = AtomicInteger()

    fun install() {
        StandInServer.route(StandInServer.pathOf("abtestUrl")) { call ->
            val scenes = call.body["scene_id"].toString().split(',')
            scenes.mapIndexed { i, scene ->
                val configs = when (i) {
                    0 -> mapOf("cardType" to cardType, "cashierId" to cashierId)
                    1 -> mapOf("foldOther" to false)
                    else -> mapOf("disableMarket" to false)
                }
                mapOf("configId" to scene, "configs" to configs)
            }
        }
        StandInServer.route(StandInServer.pathOf("createOrder")) { call ->
            refuseCode?.let { throw StandInServer.Refuse(it, "order refused") }
            @Suppress("UNCHECKED_CAST")
            val order = call.body["order"] as Map<String, Any?>
            mapOf(
                "order_no" to "order-${orders.incrementAndGet()}",
                "amount" to (order["amount"] as? Number)?.toInt()?.toString(),
                "goods_id" to order["goods_id"],
                "jwt_token" to "jwt-${order["account"]}",
                "notice_amount" to noticeAmount,
                "show_check_box" to true
            )
        }
    }
}
