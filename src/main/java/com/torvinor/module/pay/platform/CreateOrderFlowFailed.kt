/*
 * Reports a failed order creation to the caller as code -107, with the error message and original
 * code inside the text.
 */
package com.torvinor.module.pay.platform

import com.landaren.combo.base.IInvokeCallback

internal class CreateOrderFlowFailed constructor(
    private val callback: IInvokeCallback
) : (Int, String?) -> Unit {

    override fun invoke(errCode: Int, errMsg: String?) {
        callback.callback(-107, "mdk pay failed cause: createOrder failed $errMsg | $errCode")
    }

}
