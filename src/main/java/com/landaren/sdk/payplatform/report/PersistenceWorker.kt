/*
 * Stores report events off the caller's thread: each event is encrypted and appended to
 * ReportEventDao on one worker thread, in the order recorded, for ReportWorker to upload.
 */
package com.landaren.sdk.payplatform.report

import com.landaren.sdk.payplatform.report.data.ReportEventDao
import com.landaren.sdk.payplatform.utils.CryptoUtils
import com.landaren.sdk.payplatform.utils.LasionLog
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object PersistenceWorker {
    private var executor: ExecutorService? = null

    @Synchronized
    fun init() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor()
        }
    }

    fun recordEvent(content: String) {
        executor?.execute {
            try {
                ReportEventDao.insertEvent(CryptoUtils.encrypt(content))
            } catch (e: Exception) {
                LasionLog.w("recordEvent failed", e)
            }
        } ?: LasionLog.w("recordEvent before init")
    }
}
