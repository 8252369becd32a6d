/*
 * Immutable display data for one payment channel entry: recommendation and marketing text, icon
 * URL and names.
 */
package com.landaren.sdk.payplatform.cashier.viewmodel.livedata

data class PayPlatLiveData(
    val isRecommend: Boolean,
    val marketWord: String,
    val isMarketMessageShowing: Boolean,
    val marketId: String,
    val payPlat: String,
    val payTypeIconUrl: String,
    val payTypeShowingName: String,
    val payTypeChannelName: String
)
