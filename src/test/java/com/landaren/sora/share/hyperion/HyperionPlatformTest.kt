/*
 * Checks platform "12" with share type "4", which posts through the community app. Each bean kind
 * is sent to the app taking MysShareAction.ACTION_SHARE with its kind in share_type. The app's
 * result broadcast, matched by request_id, is turned into the answer.
 */
package com.landaren.sora.share.hyperion

import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.landaren.myssdk.share.MysShareAction
import com.landaren.sora.share.ShareRun
import com.landaren.sora.share.core.CommentBean
import com.landaren.sora.share.core.ForwardBean
import com.landaren.sora.share.core.ImagePostBean
import com.landaren.sora.share.core.InstantBean
import com.landaren.sora.share.core.MixPostBean
import com.landaren.sora.share.core.MysContent
import com.landaren.sora.share.core.MysLink
import com.landaren.sora.share.core.ShareData
import com.landaren.sora.share.core.ShareManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HyperionPlatformTest {
    @Test
    fun eachBeanKindIsPostedThroughTheCommunityApp() {
        ShareRun.install(MysShareAction.APP_PACKAGE, IntentFilter(MysShareAction.ACTION_SHARE))
        val content = MysContent("text", listOf("a.png"), listOf(MysLink("https://l.example", "l")))
        // mapOf keeps insertion order, so the kinds are tried from MIX to FORWARD, each with a
        // fresh ShareRun and activity.
        val beans = mapOf(
            "MIX" to MixPostBean(forumId = "1").apply { this.content = content },
            "PIC" to ImagePostBean(gameId = "2"),
            "COMMENT" to CommentBean("p1"),
            "INSTANT" to InstantBean(listOf("t1")),
            "FORWARD" to ForwardBean("p1", "i1")
        )
        beans.forEach { (kind, bean) ->
            val run = ShareRun("12", "4", ShareData(mysShareBean = bean))
            val post = run.started()
            assertEquals(kind, post.getStringExtra("share_type"))
            // The broadcast carries the request_id from the post so the result reaches this run.
            // Code 0 gives CODE_SUCCESS after CODE_START.
            RuntimeEnvironment.getApplication().sendBroadcast(Intent(MysShareAction.ACTION_RESULT)
                .putExtra("request_id", post.getStringExtra("request_id")).putExtra("code", 0))
            shadowOf(Looper.getMainLooper()).idle()
            // kind is the assertion message, naming the bean that failed.
            assertEquals(kind, listOf(ShareManager.CODE_START, ShareManager.CODE_SUCCESS), run.codes)
            if (kind == "MIX") assertEquals(listOf("https://l.example"), post.getStringArrayListExtra("link_urls"))
        }
    }

    @Test
    fun postWithoutForumOrGameIdIsRefused() {
        // A MixPostBean with a title but neither forumId nor gameId is refused synchronously with
        // code -2; no community app is installed here.
        val run = ShareRun("12", "4", ShareData(mysShareBean = MixPostBean(title = "t")))
        assertEquals(listOf(ShareManager.CODE_FAILURE), run.codes)
        assertEquals(-2, run.extras.single()["code"])
    }
}
