/*
 * Gson-mapped order created by checkout: its pay ability, the WeChat H5 pay URL and the parameters
 * handed to the pay SDK (Alipay's order string, or WeChat's pay request as JSON).
 */
package com.landaren.sdk.payplatform.cashier.entry

import com.google.gson.annotations.SerializedName

data class RemoteEntryCreateOrder(
    @SerializedName("pay_ability")
    val payAbility: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("params")
    val params: String
)
