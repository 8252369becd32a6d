/*
 * Uploads stored report events in batches from a dedicated background thread. A Handler on the
 * report-thread looper runs report 10 seconds after each scheduling. Each run queries
 * ReportEventDao with a count of 100, decrypts each event into JSON, posts the batch as one array
 * with HMAC-SHA1 signed headers, and schedules the next run. Only a successful response calls
 * deleteOldestEvents with the batch size, so on failure the events stay stored for a later round.
 * Nothing runs until init or start is called.
 */
package com.landaren.sdk.payplatform.report

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.landaren.sdk.payplatform.network.NetRequest
import com.landaren.sdk.payplatform.report.data.ReportEventDao
import com.landaren.sdk.payplatform.report.data.ReportRepository
import com.landaren.sdk.payplatform.utils.CryptoUtils
import com.landaren.sdk.payplatform.utils.LasionLog
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

internal object ReportWorker {
    fun init() {
        start()
    }

    private const val REPORT = 1

    /**
     * The thread is started when the object initialises and is never quit, so every handleMessage
     * call runs serially on it.
     */
    private val sHandler: Handler = object : Handler(HandlerThread("report-thread").apply {
        start()
    }.looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what == REPORT) {
                report()
            }
        }
    }

    /** Set while an upload is in flight; its events are still stored until it answers. */
    @Volatile
    private var uploading = false

    private fun report() {
        try {
            // A round that comes while the last upload is in flight sends nothing, so a slow upload
            // is never sent twice nor its batch deleted twice.
            if (uploading) return scheduleNext()
            // An empty result returns before scheduleNext and ends the periodic loop; only a later
            // start call restarts it.
            val events = ReportEventDao.queryCountEvents(100).takeIf {
                it.isNotEmpty()
            } ?: return
            // An event that can't be decrypted or parsed is left out of the upload but counted in
            // the batch, so the delete after a successful upload removes it too.
            reportInternal(events.mapNotNull {
                runCatching { JSONObject(CryptoUtils.decrypt(it)) }.getOrNull()
            }.let {
                JSONArray(it)
            }, events.size)
            scheduleNext()
        } catch (e: Exception) {
            LasionLog.w("report err: ${e}")
            e.printStackTrace()
        }
    }

    private fun scheduleNext() {
        sHandler.sendMessageDelayed(Message.obtain().apply {
            what = REPORT
        }, 10_000)
    }

    fun start() {
        // Prevents a second pending REPORT message, so repeated start calls don't stack parallel
        // loops.
        if (!sHandler.hasMessages(REPORT)) {
            scheduleNext()
        }
    }

    private fun reportInternal(reportEntities: JSONArray, len: Int) {
        val data = reportEntities.toString()
        val headers = mutableMapOf<String, String>()

        val md5Msg = CryptoUtils.md5(data)
        val dateStr = (System.currentTimeMillis() / 1000).toString()
        headers["cms-signature"] = "hmac-sha1"
        headers["CONTENT-TYPE"] = "application/json; charset=utf-8"
        headers["CONTENT-MD5"] = md5Msg
        headers["DATE"] = dateStr
        // The signed text is the method, MD5, content type, date and signature method, one per
        // line; trimMargin strips the indentation and the | markers.
        val contentStr =
            """POST
        |${headers["CONTENT-MD5"]}
        |${headers["CONTENT-TYPE"]}
        |${headers["DATE"]}
        |${headers["cms-signature"]}""".trimMargin()
        // If HMAC setup fails, sha1 returns an empty string and the request still goes out with an
        // empty Authorization value.
        headers["Authorization"] = sha1(contentStr, SECRET_KEY)
        val requestBody = data.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        // Results are observed on the main thread, so reportSucceed and its delete run there
        // rather than on report-thread.
        NetRequest.reportStartRequest(ReportRepository::class.java)
            .postMsg(headers, requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    uploading = true
                }

                // Any emitted value counts as success; a failed request only logs, so those events
                // remain for a later round.
                override fun onNext(t: Any) {
                    // 上报成功后删除已上报的事件
                    reportSucceed(len)
                    uploading = false
                }

                override fun onError(e: Throwable) {
                    LasionLog.w("report failed: $e")
                    uploading = false
                }

                override fun onComplete() {
                }
            })
    }

    internal fun reportSucceed(reportCounts: Int) {
        ReportEventDao.deleteOldestEvents(reportCounts)
    }


    //通过HmacSHA1生成sha1加密的签名
    private fun sha1(data: String, key: String): String {
        LasionLog.d("sha1 :\n$data")
        try {
            // Kotlin's toByteArray encodes both the key and the data as UTF-8.
            val signingKey = SecretKeySpec(key.toByteArray(), "HmacSHA1")
            val mac = Mac.getInstance("HmacSHA1")
            mac.init(signingKey)
            val rawHmac = mac.doFinal(data.toByteArray())
            return byte2hex(rawHmac)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 将带符号的数字换成16进制的
     */
    private fun byte2hex(b: ByteArray?): String {
        // String Buffer can be used instead
        val sb = StringBuilder()
        var tmp: String
        var n = 0
        // A null array gives an empty string.
        while (b != null && n < b.size) {
            // 为二进制位与操作 将带符号的数字转换成0~255的数字
            tmp = Integer.toHexString(b[n].toInt() and 0xFF)
            if (tmp.length == 1) {
                sb.append('0')
            }
            sb.append(tmp)
            ++n
        }
        return sb.toString().lowercase(Locale.ROOT)
    }

    private const val SECRET_KEY = "YOUR_REPORT_SECRET_KEY"
}
