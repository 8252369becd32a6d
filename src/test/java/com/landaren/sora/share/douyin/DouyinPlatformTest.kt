/*
 * Checks platform "20", the Douyin SDK share. Images, whether downloaded from a URL or read from
 * local files, are handed to the app taking ACTION_SHARE as FileProvider content URIs. CODE_START
 * is then reported, and the outcome comes from Douyin's reply or from the stay-in-Douyin
 * broadcast.
 */
package com.landaren.sora.share.douyin

import android.content.Intent
import android.content.IntentFilter
import com.bytedance.sdk.open.douyin.DouYinOpenApiImpl
import com.landaren.sora.share.ShareRun
import com.landaren.sora.share.ShareRun.Companion.DOUYIN
import com.landaren.sora.share.core.ShareData
import com.landaren.sora.share.core.ShareManager
import com.landaren.sora.share.core.UrlImage
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class DouyinPlatformTest {
    private fun installDouyin() = ShareRun.install(DOUYIN, IntentFilter(DouYinOpenApiImpl.ACTION_SHARE))

    @Test
    fun oneWebImageIsDownloadedHandedToDouyinAndAnsweredSuccess() {
        installDouyin()
        val server = MockWebServer().apply { enqueue(MockResponse().setBody(Buffer().write(byteArrayOf(7, 8)))) }
        val run = ShareRun("20", "2", ShareData(img = UrlImage(server.url("/pic/a.png").toString()), content = "a|b")).await(1)
        val request = run.started()
        assertEquals(DOUYIN, request.`package`)
        // The content "a|b" is split on '|' into the hashtags a and b.
        assertEquals(listOf("a", "b"), request.getStringArrayListExtra("hashtags"))
        val uri = request.getStringArrayListExtra("image_paths")!!.single()
        assertTrue(uri, uri.startsWith("content://com.torvinor.combo.sora.fileprovider/"))
        // Reading the URI through the content resolver shows that the downloaded bytes themselves,
        // not just a name, sit behind the FileProvider.
        val bytes = RuntimeEnvironment.getApplication().contentResolver.openInputStream(android.net.Uri.parse(uri))!!.readBytes()
        assertEquals(listOf<Byte>(7, 8), bytes.toList())
        ShareRun.douyinAnswers(request, 4, 0)
        assertEquals(listOf(ShareManager.CODE_START, ShareManager.CODE_SUCCESS), run.codes)
        server.shutdown()
    }

    @Test
    fun severalImagesAnsweredCancel() {
        installDouyin()
        val run = ShareRun("20", "5", ShareData(images = listOf(ShareRun.image("a.png"), ShareRun.image("b.png")))).await(1)
        val request = run.started()
        assertEquals(2, request.getStringArrayListExtra("image_paths")!!.size)
        // Reply type 4 with error code -2 is reported as CODE_CANCEL, where type 4 with 0 gave
        // CODE_SUCCESS.
        ShareRun.douyinAnswers(request, 4, -2)
        assertEquals(listOf(ShareManager.CODE_START, ShareManager.CODE_CANCEL), run.codes)
    }

    @Test
    fun stayInDouyinBroadcastAnswersSuccess() {
        installDouyin()
        val run = ShareRun("20", "2", ShareData(img = ShareRun.image("a.png"))).await(1)
        // No reply is played here: the broadcast alone turns the started share into CODE_SUCCESS,
        // and idling the main looper delivers it.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent("com.landaren.sora.share.douyin.STAY_IN_DOUYIN"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(ShareManager.CODE_START, ShareManager.CODE_SUCCESS), run.codes)
    }
}
