/*
 * Checks sharing to Douyin contacts with platform "21". A link card and an image go to an app that
 * takes ACTION_SHARE_TO_CONTACTS and are answered from Douyin's reply. An app that takes only
 * ACTION_SHARE is answered unsupported.
 */
package com.landaren.sora.share.douyin

import android.content.IntentFilter
import com.bytedance.sdk.open.douyin.DouYinOpenApiImpl
import com.landaren.sora.share.ShareRun
import com.landaren.sora.share.ShareRun.Companion.DOUYIN
import com.landaren.sora.share.core.ShareData
import com.landaren.sora.share.core.ShareManager
import com.landaren.sora.share.core.UrlImage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DouyinIMPlatformTest {
    private fun installDouyin() = ShareRun.install(DOUYIN, IntentFilter(DouYinOpenApiImpl.ACTION_SHARE_TO_CONTACTS))

    @Test
    fun linkCardGoesToContactsAndIsAnsweredSuccess() {
        installDouyin()
        val data = ShareData(link = "https://game.example/e", title = "T", content = "C", img = UrlImage("https://game.example/t.png"))
        val run = ShareRun("21", "3", data)
        val request = run.started()
        assertEquals(listOf("https://game.example/e", "T", "C", "https://game.example/t.png"),
            listOf("html", "html_title", "html_description", "html_thumb_url").map { request.getStringExtra(it) })
        // Reply type 6 with error code 20000 is reported as CODE_SUCCESS, and with 20013 (below)
        // as CODE_CANCEL.
        ShareRun.douyinAnswers(request, 6, 20000)
        assertEquals(listOf(ShareManager.CODE_SUCCESS), run.codes)
    }

    @Test
    fun imageGoesToContactsAndIsAnsweredCancel() {
        installDouyin()
        // The local image is prepared by background tasks, so the run waits for CODE_START before
        // the request is taken.
        val run = ShareRun("21", "2", ShareData(img = ShareRun.image("a.png"))).await(1)
        val request = run.started()
        assertEquals(1, request.getStringArrayListExtra("image_paths")!!.size)
        ShareRun.douyinAnswers(request, 6, 20013)
        assertEquals(listOf(ShareManager.CODE_START, ShareManager.CODE_CANCEL), run.codes)
    }

    @Test
    fun douyinWithoutContactShareAnswersUnsupported() {
        ShareRun.install(DOUYIN, IntentFilter(DouYinOpenApiImpl.ACTION_SHARE))
        assertEquals(listOf(ShareManager.CODE_UNSUPPORTED), ShareRun("21", "3", ShareData(link = "x")).codes)
    }
}
