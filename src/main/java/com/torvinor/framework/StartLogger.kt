/*
 * Sends OkHttp's logging interceptor output to ComboLog at debug level.
 */
package com.torvinor.framework

import com.torvinor.framework.utils.ComboLog
import okhttp3.logging.HttpLoggingInterceptor

object StartLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) = ComboLog.d(message)
}
