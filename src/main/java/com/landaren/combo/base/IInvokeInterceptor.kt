/*
 * One link in the chain every invoke call passes through.
 */
package com.landaren.combo.base

interface IInvokeInterceptor {
    fun intercept(invocation: Invocation)
}
