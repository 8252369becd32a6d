/*
 * Exposes sharing to the game. init registers five platforms with ShareManager. The dispatcher
 * turns a share call's params into ShareData and hands it to share, which posts to the main
 * thread; ShareManager then picks the platform by id. Answers reach the game through the call's
 * InvokeCallback. They come from ShareManager's dispatch methods, or straight from here for a
 * missing activity or unreadable data.
 */
package com.torvinor.module.share.sora

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.base.InvokeCallback
import com.landaren.combo.interf.IShareModule
import com.landaren.sora.share.bilibili.BiliSharePlatform
import com.landaren.sora.share.core.AssetImage
import com.landaren.sora.share.core.CommentBean
import com.landaren.sora.share.core.DynamicAction
import com.landaren.sora.share.core.ForwardBean
import com.landaren.sora.share.core.ImageEntity
import com.landaren.sora.share.core.ImagePostBean
import com.landaren.sora.share.core.InstantBean
import com.landaren.sora.share.core.LocalImage
import com.landaren.sora.share.core.MixPostBean
import com.landaren.sora.share.core.MysShareBean
import com.landaren.sora.share.core.ShareData
import com.landaren.sora.share.core.ShareManager
import com.landaren.sora.share.core.UrlImage
import com.landaren.sora.share.douyin.DouyinIMPlatform
import com.landaren.sora.share.douyin.DouyinIntentPlatform
import com.landaren.sora.share.douyin.DouyinPlatform
import com.landaren.sora.share.hyperion.HyperionPlatform
import com.torvinor.openapi.ComboApplication

/**
 * The "share" module: registers the share platforms at start and shares on the game's behalf
 * (invoke share_share, see README), answering through the call's callback.
 */
object ShareModule : IShareModule {
    private const val ASSET = "file:///android_asset/"
    private val gson = Gson()
    /**
     * Keys are simple class names, so "mysShareBeanType":"CommentBean" makes Gson read
     * mysShareBean as a CommentBean.
     */
    private val mysBeans = listOf(
        MixPostBean::class.java, ImagePostBean::class.java, CommentBean::class.java,
        InstantBean::class.java, ForwardBean::class.java
    ).associateBy { it.simpleName }

    override fun init(context: Application) {
        // ShareManager inits each platform and keys it by identity(), so a later platform with the
        // same identity replaces an earlier one.
        ShareManager.init(
            context,
            listOf(HyperionPlatform(), BiliSharePlatform(), DouyinPlatform(), DouyinIMPlatform(), DouyinIntentPlatform())
        )
    }

    /** Shares on the main thread from the activity in front (the game's when none is). */
    fun share(platformId: String, shareType: String, data: ShareData, callback: IInvokeCallback) {
        // The work always runs in a later main-thread message, even when share is called on the
        // main thread.
        Handler(Looper.getMainLooper()).post {
            val activity = ComboApplication.getCurrentActivity()
            if (activity == null) {
                // This answers the callback directly; ShareManager never sees the call, and the
                // callback it holds is left as it was.
                callback.callback(ShareManager.CODE_FAILURE, "no activity to share from", "code" to -1)
            } else {
                ShareManager.share(activity, platformId, shareType, data, callback)
            }
        }
    }

    /** A web URL, an asset (file:///android_asset/...) or a file path. */
    private fun image(ref: String): ImageEntity = when {
        // Only the prefix decides the kind; any other reference, a relative path included, is
        // taken as a local file.
        ref.startsWith("http://") || ref.startsWith("https://") -> UrlImage(ref)
        ref.startsWith(ASSET) -> AssetImage(ref.removePrefix(ASSET))
        else -> LocalImage(ref)
    }

    class Dispatcher : IComboDispatcher {
        override fun invoke(methodName: String, params: String, index: Int) {
            val callback = InvokeCallback(index)
            // Only "share" is known; any other name is answered with -10 at once.
            if (methodName != "share") {
                callback.callback(-10, "no such method: $methodName found in combo.")
                return
            }
            val p = json(params)
            // A bean that can't be read is bad data, answered as the platforms answer a missing one.
            val data = try {
                ShareData(
                    img = p.optString("img").takeIf { it.isNotEmpty() }?.let { image(it) },
                    images = p.optJSONArray("images")?.let { a -> (0 until a.length()).map { image(a.getString(it)) } },
                    link = p.optString("link"),
                    content = p.optString("content"),
                    title = p.optString("title"),
                    autoDegrade = p.optBoolean("autoDegrade"),
                    biliShareAction = p.optJSONObject("biliShareAction")?.let {
                        // Gson reads the action from the object's JSON text; malformed input
                        // throws a JsonParseException, which is caught below.
                        gson.fromJson(it.toString(), DynamicAction::class.java)
                    },
                    mysShareBean = p.optJSONObject("mysShareBean")?.let {
                        // An unknown or missing type name falls back to the base MysShareBean.
                        gson.fromJson(it.toString(), mysBeans[p.optString("mysShareBeanType")] ?: MysShareBean::class.java)
                    }
                )
            } catch (e: JsonParseException) {
                // Failure with code -2, answered without reaching ShareManager, carries the same
                // "code" pair as platform failures.
                return callback.callback(ShareManager.CODE_FAILURE, "bad share data: ${e.message}", "code" to -2)
            }
            // ShareManager answers an id that no platform registered as unsupported, with the
            // shareType.
            share(p.optString("platformId"), p.optString("shareType"), data, callback)
        }

        /**
         * No share method returns a value, so each name goes to noSuchMethod.
         */
        override fun invokeReturn(methodName: String, params: String): String = noSuchMethod(methodName)
    }
}
