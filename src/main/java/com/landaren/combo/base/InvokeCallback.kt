package com.landaren.combo.base

import com.landaren.combo.framework.ComboInternal

/** Sends the answer for call [index] through every callback interceptor, the response sender last. */
class InvokeCallback(private val index: Int) : IInvokeCallback {
    override fun callback(code: Int, message: String, vararg data: Pair<String, Any?>) {
        val result = InvokeResult(index, code, message, data.toMap())
        ComboInternal.callbackInterceptors.toList().forEach { it.intercept(result) }
    }
}
