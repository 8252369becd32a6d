package com.torvinor.module.pay.platform.entry

import com.google.gson.annotations.SerializedName

/** The createOrder answer: the order and, when the day's amount is high, the notice to show first. */
data class CreateOrderV2Entity(
    @SerializedName("order_no") val orderNo: String? = null,
    val amount: String? = null,
    @SerializedName("goods_id") val goodsId: String? = null,
    @SerializedName("jwt_token") val jwtToken: String? = null,
    @SerializedName("notice_amount") val noticeAmount: String? = null,
    @SerializedName("show_check_box") val showCheckBox: Boolean? = null
)
