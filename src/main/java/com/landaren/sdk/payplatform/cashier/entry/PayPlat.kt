/*
 * Gson-mapped description of one payment option from the server, including its display data,
 * recommendation and marketing flags, and the merchant ids it carries.
 */
package com.landaren.sdk.payplatform.cashier.entry

import com.google.gson.annotations.SerializedName

data class PayPlat(
    @SerializedName("is_recommend")
    val isRecommend: Boolean,
    @SerializedName("market_word")
    val marketWord: String,
    @SerializedName("pay_plat")
    val payPlat: String,
    @SerializedName("pay_type")
    val payType: String,
    @SerializedName("pay_type_icon_url")
    val payTypeIconUrl: String,
    @SerializedName("pay_type_name")
    val payTypeName: String,
    @SerializedName("market_id")
    val marketId: String,
    @SerializedName("use_market")
    val useMarket: Boolean,
    @SerializedName("merchant_info")
    val merchantInfo: MerchantInfo
)
