/*
 * Immutable state for the pay-type list: the selected index, a fold flag and the channels.
 */
package com.landaren.sdk.payplatform.cashier.viewmodel.livedata

data class LiveDataPayTypeList(
    val selectedIndex: Int,
    val needFoldPayChannel: Boolean,
    val payPlats: List<PayPlatLiveData>
)
