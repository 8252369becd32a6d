/*
 * Gson-mapped list of payment options with a new-user flag and a preselected type. It keeps the
 * server's fold decision and a final fold result as separate fields, and both can be reassigned.
 */
package com.landaren.sdk.payplatform.cashier.entry

import com.google.gson.annotations.SerializedName

data class RemoteEntryListPayPlat(
    @SerializedName("is_new_user")
    val isNewUser: Boolean,
    @SerializedName("selected_pay_type")
    var selectedPayType: String,
    @SerializedName("fold_other")
    var foldOtherServerResult: Boolean,
    @SerializedName("fold_other_final")
    var foldOtherFinalResult: Boolean,
    @SerializedName("pay_plats")
    val payPlats: List<PayPlat>
)
