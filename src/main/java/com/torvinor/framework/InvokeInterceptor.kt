/*
 * Logs each invocation's module, method, params and index at debug level, then always lets it
 * proceed unchanged.
 */
package com.torvinor.framework

import com.landaren.combo.base.IInvokeInterceptor
import com.landaren.combo.base.Invocation
import com.torvinor.framework.utils.ComboLog

object InvokeInterceptor : IInvokeInterceptor {
    override fun intercept(invocation: Invocation) {
        val path = invocation.invokePath
        ComboLog.d("invoke ${path.moduleName}.${path.methodName}(${path.params}) #${path.index}")
        invocation.proceed()
    }
}
