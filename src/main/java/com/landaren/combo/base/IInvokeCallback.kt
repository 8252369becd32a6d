package com.landaren.combo.base

/** Answers one asynchronous call; a dispatcher makes one for each call index ([InvokeCallback]). */
interface IInvokeCallback {
    fun callback(code: Int, message: String, vararg data: Pair<String, Any?>)

    fun callbackSuccess(message: String, vararg data: Pair<String, Any?>) = callback(0, message, *data)
}
