/*
 * How the cashier came to be shown, for the cashier_show event: first show, back after a failed
 * third-party pay, or a plain return.
 */
package com.landaren.sdk.payplatform.report

internal enum class ShowType(val value: String) {
    FIRST("first"),
    FAIL_BACK("fail_back"),
    NORMAL_BACK("normal_back")
}
