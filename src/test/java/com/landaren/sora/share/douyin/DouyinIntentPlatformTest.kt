/*
 * Checks platform "22", which sends images to the Douyin or Douyin lite package. It uses a plain
 * ACTION_SEND_MULTIPLE intent of content URIs from the app's FileProvider and reports success
 * without waiting for any reply.
 */
package com.landaren.sora.share.douyin

import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import com.landaren.sora.share.ShareRun
import com.landaren.sora.share.core.LocalImage
import com.landaren.sora.share.core.ShareData
import com.landaren.sora.share.core.ShareManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DouyinIntentPlatformTest {
    @Test
    fun imageIsSentToDouyinLiteWhenOnlyItIsInstalled() {
        ShareRun.install("com.ss.android.ugc.aweme.lite", IntentFilter(Intent.ACTION_SEND_MULTIPLE, "image/*"))
        // await(2) because CODE_START and CODE_SUCCESS both come without the other app answering.
        // Only the lite package is installed, and the intent is addressed to it.
        val run = ShareRun("22", "2", ShareData(img = ShareRun.image("a.png"))).await(2)
        val sent = run.started()
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.action)
        assertEquals("com.ss.android.ugc.aweme.lite", sent.`package`)
        val stream = sent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single()
        // A content URI under this authority lets the other app read the file without being given
        // a file path.
        assertTrue(stream.toString().startsWith("content://com.torvinor.combo.sora.fileprovider/"))
        assertEquals(listOf(ShareManager.CODE_START, ShareManager.CODE_SUCCESS), run.codes)
    }

    @Test
    fun severalImagesAreSentAsFilesDouyinCanReadAndNoneReadableFails() {
        ShareRun.install(ShareRun.DOUYIN, IntentFilter(Intent.ACTION_SEND_MULTIPLE, "image/*"))
        val run = ShareRun("22", "5", ShareData(images = listOf(ShareRun.image("a.png"), ShareRun.image("b.png")))).await(2)
        val streams = run.started().getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(2, streams.size)
        assertTrue(streams.all { it.toString().startsWith("content://com.torvinor.combo.sora.fileprovider/") })

        // A second run in the same test: its one missing file leaves nothing to send, so only
        // CODE_FAILURE is recorded, with no CODE_START.
        val none = ShareRun("22", "5", ShareData(images = listOf(LocalImage("/no/such.png")))).await(1)
        assertEquals(listOf(ShareManager.CODE_FAILURE), none.codes)
    }
}
