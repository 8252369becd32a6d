package com.landaren.sora.share.douyin

import android.app.Activity
import com.landaren.sora.share.core.ImageEntity
import com.landaren.sora.share.core.Platform
import com.landaren.sora.share.core.Utils
import com.landaren.sora.share.core.shareableImage

/** What the Douyin platforms share (the SDK ones and the intent one): the app check and the image mapper for MultiImagesTask. */
abstract class AbstractDouyinPlatform : Platform {
    private val packages = arrayListOf("com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.lite")

    fun isAppInstalled(activity: Activity): Boolean = packages.any { Utils.isAppInstalled(activity, it) }

    /** Maps an image to a FileProvider URI granted to Douyin (a path below API 24), or null when it can't be had. */
    fun imageMapper(activity: Activity): (ImageEntity) -> String? =
        { shareableImage(activity, it, packages, true) }
}
