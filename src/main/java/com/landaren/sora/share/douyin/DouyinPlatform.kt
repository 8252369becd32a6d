/*
 * Shares one or several images to Douyin through its open SDK, once init has configured it with a
 * client key from manifest metadata. share rejects calls made before a successful init and reports
 * when the app is missing. It then resolves the image sources to local file paths with an
 * asynchronous task. Finally, shareImages builds and sends the SDK request.
 */
package com.landaren.sora.share.douyin

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Log
import com.bytedance.sdk.open.aweme.base.ImageObject
import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.DouYinOpenConfig
import com.landaren.sora.share.core.FetchFileTask
import com.landaren.sora.share.core.MultiImagesTask
import com.landaren.sora.share.core.ShareData
import com.landaren.sora.share.core.ShareManager
import com.landaren.sora.share.core.Utils
import java.io.File

class DouyinPlatform : AbstractDouyinPlatform() {

    /**
     * Becomes true only when init finds a non-empty client key; share refuses to run while it is
     * false.
     */
    var hasInit = false

    override fun init(context: Context) {
        val clientKey = Utils.getMetaDataString(context, "DouyinClientKey")
        // A missing or empty key leaves the SDK uninitialised and only logs, so later shares fail
        // with the not-initialised error.
        if (!clientKey.isNullOrEmpty()) {
            hasInit = true
            DouYinOpenApiFactory.init(DouYinOpenConfig(clientKey))
        } else {
            Log.d("DouyinPlatform", "Please check manifest! Make sure you set the douyin clientKey!")
        }
    }

    override fun share(activity: Activity, shareType: String, data: ShareData) {
        if (!hasInit) {
            ShareManager.dispatchShareFailure(-3, "call init first")
            return
        }
        if (!isAppInstalled(activity)) {
            ShareManager.dispatchUninstalled()
            return
        }

        when (shareType) {
            "2" -> {
                data.img?.let {
                    // The task resolves the single image asynchronously and calls the listener
                    // with a local path, or with null or empty when resolution failed.
                    FetchFileTask(
                        activity,
                        arrayListOf("com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.lite"),
                        0, false, true,
                        endTask = { path ->
                            if (path.isNullOrEmpty()) {
                                ShareManager.dispatchShareFailure(-2, "get image uri failed")
                            } else {
                                // Below API 24 the file is copied into the app's external files
                                // directory, overwriting any file of the same name, and the copy's
                                // path is shared; from API 24 on, the resolved path is passed as
                                // is.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    val src = File(path)
                                    val dest = File(activity.getExternalFilesDir(null), src.name)
                                    // Skipping when source and destination coincide matters:
                                    // copyTo with overwrite deletes an existing target before
                                    // copying, which here would delete the source itself.
                                    if (dest.absolutePath != src.absolutePath) {
                                        src.copyTo(dest, true)
                                    }
                                    shareImages(listOf(dest.absolutePath), activity, data.content)
                                } else {
                                    shareImages(listOf(path), activity, data.content)
                                }
                            }
                        }
                    ).execute(it)
                } ?: ShareManager.dispatchShareFailure(-2, "image is null")
            }
            "5" -> {
                data.images?.let {
                    MultiImagesTask(imageMapper(activity), { paths ->
                        if (paths.isNullOrEmpty()) {
                            ShareManager.dispatchShareFailure(-2, "get image uri failed")
                        } else {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                val newPaths = arrayListOf<String>()
                                // Null entries are dropped and each remaining path follows the
                                // same copy rule as the single-image case, so three resolved paths
                                // with one null share two images.
                                paths.filterNotNull().forEach { path ->
                                    val src = File(path)
                                    val dest = File(activity.getExternalFilesDir(null), src.name)
                                    if (dest.absolutePath != src.absolutePath) {
                                        src.copyTo(dest, true)
                                    }
                                    newPaths.add(dest.absolutePath)
                                }
                                shareImages(newPaths, activity, data.content)
                            } else {
                                shareImages(paths.filterNotNull(), activity, data.content)
                            }
                        }
                    }
                    ).execute(it)
                } ?: ShareManager.dispatchShareFailure(-2, "image is null")
            }
            else -> {
                ShareManager.dispatchUnSupport(shareType, "douyin don't support this shareType!")
            }
        }
    }

    /**
     * The request is handed to the SDK and only then is a share start reported; success is
     * reported separately, for example by StayInDouyinReceiver.
     */
    private fun shareImages(imageUris: List<String>, activity: Activity, tags: String) {
        val douyinOpenApi = DouYinOpenApiFactory.create(activity)
        // 初始化分享的多媒体对象
        val mediaObject = ImageObject().apply {
            mImagePaths = arrayListOf<String>().apply { addAll(imageUris) }
        }
        // 初始化公共请求结构
        val mediaContent = MediaContent().apply {
            mMediaObject = mediaObject
        }
        val shareRequest = Share.Request().apply {
            mMediaContent = mediaContent
            callerLocalEntry = "com.landaren.sora.share.douyin.DouyinCallActivity"
            // Hashtags come from the share text split on the literal character |, so content "a|b"
            // yields the two tags a and b.
            mHashTagList = arrayListOf<String>().apply { addAll(tags.split("|")) }
        }
        douyinOpenApi.share(shareRequest)
        ShareManager.dispatchShareStart()
    }

    override fun identity(): String = "20"
}
