/*
 * Immutable order data passed to startPay; only the count and the price tier have defaults.
 */
package com.landaren.sdk.payplatform.caller

data class LasionOrderInfo(
    val orderId: String, // 订单ID
    val productName: String, // 商品名称
    val productAmount: Int, // 商品售价
    val productId: String, // 商品ID
    val productCount: Int = 1, // 商品数量
    val priceTier: String = "" // 价格档位
)
