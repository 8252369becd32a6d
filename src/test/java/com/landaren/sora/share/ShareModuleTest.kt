/*
 * Drives the share module as the engine does, through ComboInternal.invoke with a JSON request and
 * a call index. It checks what reaches the engine as (index, ret) pairs read from
 * UnityPlayer.messages. Each test clears those messages once its activity is set up, so only its
 * own answers count.
 */
package com.landaren.sora.share

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.bytedance.sdk.open.douyin.DouYinOpenApiImpl
import com.landaren.combo.framework.ComboInternal
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareModuleTest {
    /** (index, ret) of each message the engine got. */
    private fun answers() = UnityPlayer.messages.map {
        // The third element of each recorded message is JSON whose "data" field is itself a JSON
        // string, so it is parsed twice to reach ret.
        val message = JSONObject(it[2])
        message.getInt("index") to JSONObject(message.getString("data")).getInt("ret")
    }

    @Test
    fun douyinSuccessReportedTwiceReachesTheGameOnce() {
        ShareRun.install(ShareRun.DOUYIN, IntentFilter(DouYinOpenApiImpl.ACTION_SHARE))
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        UnityPlayer.messages.clear()
        ComboInternal.invoke("share_share", """{"platformId":"20","shareType":"2","img":"${ShareRun.image("a.png").path}"}""", 7)
        // Waits for the first answer (ret 1), so the Douyin request has been started before it is
        // taken from the game activity below.
        ShareRun.until { UnityPlayer.messages.isNotEmpty() }
        ShareRun.douyinAnswers(shadowOf(game).nextStartedActivity, 4, 0)
        // This stay-in-Douyin broadcast arrives after Douyin has already answered success. The
        // assertion expects it to add nothing, so index 7 gets ret 1 and then ret 0, each exactly
        // once.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent("com.landaren.sora.share.douyin.STAY_IN_DOUYIN"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(7 to 1, 7 to 0), answers())
    }

    @Test
    fun anUnknownPlatformIsAnsweredUnsupportedAndAnUnreadableBeanBadData() {
        Robolectric.buildActivity(Activity::class.java).setup()
        UnityPlayer.messages.clear()
        ComboInternal.invoke("share_share", """{"platformId":"99","shareType":"2"}""", 3)
        ComboInternal.invoke("share_share", """{"platformId":"12","shareType":"4","mysShareBeanType":"InstantBean","mysShareBean":{"content":"hello"}}""", 4)
        shadowOf(Looper.getMainLooper()).idle()
        // Sorted by index so the check holds whichever answer reaches the engine first.
        assertEquals(listOf(3 to 5, 4 to 3), answers().sortedBy { it.first })
        val badData = UnityPlayer.messages.map { JSONObject(it[2]) }.single { it.getInt("index") == 4 }
        assertEquals(-2, JSONObject(badData.getString("data")).getJSONObject("data").getInt("code"))
    }
}
