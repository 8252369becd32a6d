package com.torvinor.module.platform

import com.google.gson.annotations.SerializedName

/** Replies of the combo server. */
interface PlatformApiServer {
    /** comboLogin: the combo account of a verified login, and its combo token. */
    data class LoginVerifyEntity(
        @SerializedName("open_id") val openId: String? = null,
        @SerializedName("combo_id") val comboId: String? = null,
        @SerializedName("combo_token") val token: String? = null,
        @SerializedName("account_type") val accountType: Int = 0
    ) {
        /** What the game gets back after the account changed (a guest bound during pay). */
        fun toMap(): Map<String, Any> = mapOf(
            "open_id" to openId.orEmpty(), "combo_id" to comboId.orEmpty(),
            "combo_token" to token.orEmpty(), "account_type" to accountType
        )
    }

    /** comboCreateOrder: the order made for a channel pay. */
    data class CreateOrderEntity(
        @SerializedName("order_no") val orderNo: String? = null,
        val amount: Int = 0,
        @SerializedName("foreign_serial") val foreignSerial: String? = null,
        @SerializedName("encode_order") val encodeOrder: String? = null
    )
}
