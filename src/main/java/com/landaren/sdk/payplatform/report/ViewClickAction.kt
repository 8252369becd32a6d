/*
 * Clicks on the cashier's dialogs and pages for report events: the leave dialog's two buttons, the
 * error tip's button and the success page's back-to-game button.
 */
package com.landaren.sdk.payplatform.report

internal enum class LeaveCashierClickAction(val value: String) {
    CANCEL_PAY("cancel_pay"),
    CONTINUE_PAY("continue_pay")
}

internal enum class ErrorClickAction(val value: String) {
    KNOW("know")
}

internal enum class SuccessViewClickAction(val value: String) {
    BACK_GAME("back_game")
}
