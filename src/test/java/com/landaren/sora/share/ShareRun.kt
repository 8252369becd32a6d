/*
 * Test helper around ShareManager.share: each ShareRun resumes a fresh activity, starts one share
 * from it and records every callback code with its extra data. Answers given synchronously are
 * already in codes when the constructor returns, and later ones need await. The companion installs
 * fake target apps, writes local images, polls the main looper and plays Douyin's reply.
 */
package com.landaren.sora.share

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.core.content.FileProvider
import com.bytedance.sdk.open.douyin.DouYinOpenApiImpl
import com.landaren.combo.base.IInvokeCallback
import com.landaren.sora.share.core.LocalImage
import com.landaren.sora.share.core.ShareData
import com.landaren.sora.share.core.ShareManager
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** One share from a resumed activity, recording the answers the game would get. */
class ShareRun(platformId: String, shareType: String, data: ShareData) : IInvokeCallback {
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val codes = mutableListOf<Int>()
    val extras = mutableListOf<Map<String, Any?>>()

    /**
     * Kotlin runs initialisers in declaration order, so this must stay after the three properties
     * above: a callback made during share writes into codes and extras, which must already exist.
     */
    init {
        ShareManager.share(activity, platformId, shareType, data, this)
    }

    override fun callback(code: Int, message: String, vararg data: Pair<String, Any?>) {
        codes += code
        extras += data.toMap()
    }

    /** Runs the main looper (and waits for the image tasks) until [count] answers came. */
    fun await(count: Int) = apply { until { codes.size >= count } }

    fun started(): Intent = shadowOf(activity).nextStartedActivity

    companion object {
        const val DOUYIN = "com.ss.android.ugc.aweme"

        /**
         * Idles the main looper and sleeps 10 ms between checks, so background threads can
         * progress, for at most 10 seconds. The final assertion fails the test if done() never
         * became true.
         */
        fun until(done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 10_000
            while (!done() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertTrue(done())
        }

        /**
         * Installs another app whose one activity takes [filters]. Also drops FileProvider's roots,
         * kept in a static cache while Robolectric gives each test a new data folder.
         */
        fun install(pkg: String, vararg filters: IntentFilter) {
            FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
            val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
            pm.installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg }
            })
            // The activity is named after the package, for example com.ss.android.ugc.aweme.Entry.
            val entry = ComponentName(pkg, "$pkg.Entry")
            pm.addActivityIfNotPresent(entry)
            filters.forEach { pm.addIntentFilterForActivity(entry, it) }
        }

        /**
         * Writes two bytes to a file of that name in filesDir, overwriting any earlier one, and
         * returns its path as a LocalImage.
         */
        fun image(name: String) =
            LocalImage(File(RuntimeEnvironment.getApplication().filesDir, name).apply { writeBytes(byteArrayOf(1, 2)) }.path)

        /** The Douyin app answering [request] by starting the caller's entry activity. */
        @Suppress("UNCHECKED_CAST")
        fun douyinAnswers(request: Intent, type: Int, errorCode: Int) {
            // The request must carry the caller's entry class and package as extras. The reply
            // goes to that class with [type] and [errorCode], and the entry activity has to finish
            // itself while being created.
            val entry = Class.forName(request.getStringExtra("caller_local_entry")!!) as Class<Activity>
            val answer = Intent().setClassName(request.getStringExtra("caller_package")!!, entry.name)
                .putExtra(DouYinOpenApiImpl.EXTRA_TYPE, type).putExtra(DouYinOpenApiImpl.EXTRA_ERROR_CODE, errorCode)
            assertTrue(Robolectric.buildActivity(entry, answer).create().get().isFinishing)
        }
    }
}
