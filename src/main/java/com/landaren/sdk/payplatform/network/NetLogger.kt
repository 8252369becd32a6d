/*
 * Writes the cashier's HTTP log lines to LasionLog.
 */
package com.landaren.sdk.payplatform.network

import com.landaren.sdk.payplatform.utils.LasionLog
import okhttp3.logging.HttpLoggingInterceptor

class NetLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        LasionLog.v(message)
    }
}
