package com.landaren.combo.common

import com.torvinor.framework.utils.ComboLog
import okhttp3.Interceptor
import okhttp3.Response

/** Logs each failed call (the report of it goes through the log, not the network, so it can't loop). */
class ReportInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.currentTimeMillis()
        try {
            val response = chain.proceed(request)
            if (!response.isSuccessful) ComboLog.w("request failed: ${request.url} ${response.code}")
            return response
        } catch (e: Exception) {
            ComboLog.w("request failed: ${request.url} after ${System.currentTimeMillis() - start}ms: $e")
            throw e
        }
    }
}
