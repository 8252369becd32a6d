/*
 * The running flag keeps at most one upload in flight; it is cleared on empty storage, on success
 * and on error.
 */
package com.landaren.combo.tracer

import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.net.ICallback
import com.torvinor.framework.utils.ComboLog
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

/** Uploads the stored tracking events in one batch (URL id trackingUrl) and deletes them once sent. */
object TraceReportWorker {
    private val running = AtomicBoolean(false)

    fun start() {
        // A start that comes while another upload runs returns at once and queues nothing.
        if (!running.compareAndSet(false, true)) return
        val events = TracePersistenceWorker.events()
        if (events.isEmpty()) {
            running.set(false)
            return
        }
        // Each stored event becomes a flat map of string values, so a nested object is sent as its
        // JSON text.
        val batch = events.map { JSONObject(it).let { o -> o.keys().asSequence().associateWith { k -> o.get(k).toString() } } }
        ComboNetClient.default_().requestWithUrlId("trackingUrl").withRequestConfig { it.post(mapOf("events" to batch)) }
            .enqueue(object : ICallback<Any> {
                override fun onSuccess(result: Any?) {
                    // Removes only the count that was sent, so events recorded during the upload
                    // stay stored for the next start.
                    TracePersistenceWorker.remove(events.size)
                    running.set(false)
                }

                override fun onError(code: Int, error: String?) {
                    ComboLog.w("trace upload failed: $code $error")
                    running.set(false)
                }
            })
    }
}
