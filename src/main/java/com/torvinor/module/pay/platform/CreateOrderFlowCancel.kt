/*
 * Reports a cancelled order creation to the caller as code -108 with the given message.
 */
package com.torvinor.module.pay.platform

import com.landaren.combo.base.IInvokeCallback

internal class CreateOrderFlowCancel constructor(
    private val callback: IInvokeCallback
)  : (String?) -> Unit {

    override fun invoke(errMsg: String?) {
        callback.callback(-108, "mdk pay cancel createOrder cancel $errMsg")
    }

}
