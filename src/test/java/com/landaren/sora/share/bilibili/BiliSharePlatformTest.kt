/*
 * Checks the Bilibili share path. A dynamic is passed to ShareTransFormActivity, which starts the
 * Bilibili app for a result and turns that result into the answer. A share without the
 * BiliShareClientID meta-data is refused at once.
 */
package com.landaren.sora.share.bilibili

import android.app.Activity
import android.content.IntentFilter
import com.bilibili.bplus.followingshare.ShareTransFormActivity
import com.landaren.sora.share.ShareRun
import com.landaren.sora.share.core.DynamicAction
import com.landaren.sora.share.core.ShareData
import com.landaren.sora.share.core.ShareManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BiliSharePlatformTest {
    /**
     * The "7" and shareText come back in the Bilibili intent as share_biz_topic_id and
     * share_description.
     */
    private val dynamic = ShareData(biliShareAction = DynamicAction(listOf("/sdcard/a.png"), "7").apply { shareText = "hi" })

    @Test
    fun dynamicIsHandedToBilibiliAndAnsweredSuccess() {
        ShareRun.install(ShareTransFormActivity.BILIBILI_PACKAGE, IntentFilter(ShareTransFormActivity.ACTION_SHARE))
        val run = ShareRun("15", "6", dynamic)
        // The share only started ShareTransFormActivity, so it is built here from that intent,
        // letting its onCreate start Bilibili.
        val transform = Robolectric.buildActivity(ShareTransFormActivity::class.java, run.started()).create().get()
        val toBilibili = shadowOf(transform).nextStartedActivityForResult.intent
        assertEquals(listOf("hi", "bili-client-id", "7", RuntimeEnvironment.getApplication().packageName),
            listOf("share_description", "share_biz_client_id", "share_biz_topic_id", "share_biz_package").map { toBilibili.getStringExtra(it) })
        shadowOf(transform).receiveResult(toBilibili, Activity.RESULT_OK, null)
        // Only CODE_SUCCESS is recorded, with no CODE_START before it.
        assertEquals(listOf(ShareManager.CODE_SUCCESS), run.codes)
    }

    @Test
    fun missingClientIdIsRefused() {
        val app = RuntimeEnvironment.getApplication()
        // With this meta-data removed from the installed package, the share fails synchronously
        // with code -2.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData.remove("BiliShareClientID")
        val run = ShareRun("15", "6", dynamic)
        assertEquals(listOf(ShareManager.CODE_FAILURE), run.codes)
        assertEquals(-2, run.extras.single()["code"])
    }
}
