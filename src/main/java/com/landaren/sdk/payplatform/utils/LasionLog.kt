/*
 * The cashier's log, under one tag. Verbose and debug lines are written only when the host app is
 * debuggable, which init reads.
 */
package com.landaren.sdk.payplatform.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log

object LasionLog {
    private const val TAG = "LasionPay"
    private var debug = true

    fun init(context: Context) {
        debug = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    fun v(msg: String, tr: Throwable? = null) {
        if (debug) Log.v(TAG, msg, tr)
    }

    fun d(msg: String, tr: Throwable? = null) {
        if (debug) Log.d(TAG, msg, tr)
    }

    fun i(msg: String, tr: Throwable? = null) {
        Log.i(TAG, msg, tr)
    }

    fun w(msg: String, tr: Throwable? = null) {
        Log.w(TAG, msg, tr)
    }

    fun e(msg: String, tr: Throwable? = null) {
        Log.e(TAG, msg, tr)
    }
}
