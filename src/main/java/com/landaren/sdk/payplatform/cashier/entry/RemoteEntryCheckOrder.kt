/*
 * Wraps an order-check status; success() is true only for the exact, case-sensitive status
 * CheckStatusSuccess.
 */
package com.landaren.sdk.payplatform.cashier.entry

class RemoteEntryCheckOrder(
    private val status: String
) {
    fun success(): Boolean = "CheckStatusSuccess" == status
}
