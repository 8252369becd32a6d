package com.landaren.combo.tracer

import android.content.Context
import com.torvinor.openapi.ComboApplication
import org.json.JSONArray

/** Keeps tracking events (JSON texts) in the preferences until TraceReportWorker has sent them. */
object TracePersistenceWorker {
    private const val KEY = "combo_trace_events"
    private val prefs get() = ComboApplication.getContext().getSharedPreferences("combo_trace", Context.MODE_PRIVATE)

    @Synchronized
    fun recordEvent(json: String) {
        prefs.edit().putString(KEY, JSONArray(prefs.getString(KEY, "[]")).put(json).toString()).apply()
    }

    @Synchronized
    fun events(): List<String> = JSONArray(prefs.getString(KEY, "[]")).let { a -> List(a.length()) { a.getString(it) } }

    /** Drops the first [count] events (those just sent). */
    @Synchronized
    fun remove(count: Int) {
        val left = events().drop(count)
        prefs.edit().putString(KEY, JSONArray(left).toString()).apply()
    }
}
