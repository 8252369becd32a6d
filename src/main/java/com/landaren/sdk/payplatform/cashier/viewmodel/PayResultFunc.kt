/*
 * A pay result kept until the cashier closes: code 0 answers the caller with success, any other
 * code with that failure and its message.
 */
package com.landaren.sdk.payplatform.cashier.viewmodel

import com.landaren.sdk.payplatform.cashier.CashierConfig

internal class PayResultFunc(private val code: Int, private val message: String) : () -> Unit {
    override fun invoke() {
        if (code == 0) {
            CashierConfig.callBackResultSuccess()
        } else {
            CashierConfig.callBackResultFailed(code, message)
        }
    }
}
