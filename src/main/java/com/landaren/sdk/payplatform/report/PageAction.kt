/*
 * Page action kinds for report events; there is only one, for the cashier being shown.
 */
package com.landaren.sdk.payplatform.report

internal enum class PageAction(val value: String) {
    CASHIER_SHOW("cashier_show")
}
