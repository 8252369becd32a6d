/*
 * Gson-mapped merchant identifiers attached to a payment option: a mini program id and an official
 * account id.
 */
package com.landaren.sdk.payplatform.cashier.entry

import com.google.gson.annotations.SerializedName

data class MerchantInfo(
    @SerializedName("mini_program_id")
    val miniProgramId : String,
    @SerializedName("official_account_id")
    val officialAccountId: String
)
