/*
 * Results the native cashier's dialogs hand to the container: leaving through the cancel dialog
 * answers the caller with the native cancel code 7400.
 */
package com.landaren.sdk.payplatform.cashier.view

import com.landaren.sdk.payplatform.caller.LasionErrorCode
import com.landaren.sdk.payplatform.cashier.viewmodel.PayResultFunc

internal object CashierResult {
    val cancelPayResult: () -> Unit = PayResultFunc(LasionErrorCode.ERROR_NATIVE_PAY_CANCEL, "user cancel pay")
}
