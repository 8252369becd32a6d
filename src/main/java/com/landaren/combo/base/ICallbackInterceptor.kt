/*
 * Sees each finished call's result on its way back to the caller.
 */
package com.landaren.combo.base

interface ICallbackInterceptor {
    fun intercept(invokeResult: InvokeResult)
}
