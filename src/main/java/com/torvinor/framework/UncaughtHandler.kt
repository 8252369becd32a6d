package com.torvinor.framework

import com.torvinor.framework.utils.ComboLog

/** Logs an uncaught exception, then hands it to the handler that was there before. */
class UncaughtHandler(private val old: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        ComboLog.e("uncaught exception in ${t.name}: ${e.stackTraceToString()}")
        old?.uncaughtException(t, e)
    }
}
