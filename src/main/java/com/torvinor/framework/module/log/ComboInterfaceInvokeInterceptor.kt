package com.torvinor.framework.module.log

import com.landaren.combo.base.IInvokeInterceptor
import com.landaren.combo.base.InvokeCallback
import com.landaren.combo.base.Invocation
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sees the h5log module's calls before its dispatcher: runBefore gets the params as a list and a
 * function that answers the call with the list's first {code, message}; true means the call is
 * consumed, false lets it go on to the dispatcher. Other modules' calls pass untouched.
 */
abstract class ComboInterfaceInvokeInterceptor : IInvokeInterceptor {
    abstract fun runBefore(paramsList: JSONArray, function: (params: JSONArray, callback: JSONArray) -> Unit): Boolean

    override fun intercept(invocation: Invocation) {
        val path = invocation.invokePath
        if (path.moduleName != "h5log") {
            invocation.proceed()
            return
        }
        val params = when (val value = runCatching { JSONArray("[${path.params}]").opt(0) }.getOrNull()) {
            is JSONArray -> value
            null -> JSONArray()
            else -> JSONArray().put(value)
        }
        val consumed = runBefore(params) { _, callback ->
            val answer = callback.optJSONObject(0) ?: JSONObject()
            InvokeCallback(path.index).callback(answer.optInt("code"), answer.optString("message"))
        }
        if (!consumed) invocation.proceed()
    }
}
