package com.landaren.sora.share.core

import android.app.Activity
import android.content.Context
import com.landaren.combo.base.IInvokeCallback

/**
 * Holds the platforms by identity() and runs one share at a time on the main thread. The platforms
 * report through the dispatch methods; each is relayed to the running share's callback. Start is
 * relayed as it comes; the first success, cancel, failure, uninstalled or unsupported is the final
 * answer and drops the callback, so a result reported twice (DouyinCallActivity and
 * StayInDouyinReceiver) reaches the game once.
 */
object ShareManager {
    const val CODE_SUCCESS = 0
    const val CODE_START = 1
    const val CODE_CANCEL = 2
    const val CODE_FAILURE = 3
    const val CODE_UNINSTALLED = 4
    const val CODE_UNSUPPORTED = 5

    private val platforms = LinkedHashMap<String, Platform>()
    private var callback: IInvokeCallback? = null

    fun init(context: Context, list: List<Platform>) {
        list.forEach {
            it.init(context)
            platforms[it.identity()] = it
        }
    }

    fun share(activity: Activity, platformId: String, shareType: String, data: ShareData, callback: IInvokeCallback) {
        this.callback = callback
        val platform = platforms[platformId] ?: return dispatchUnSupport(shareType, "no share platform: $platformId")
        platform.share(activity, shareType, data)
    }

    fun dispatchShareStart() {
        callback?.callback(CODE_START, "share start")
    }

    fun dispatchShareSuccess() = answer(CODE_SUCCESS, "share success")

    fun dispatchShareCancel() = answer(CODE_CANCEL, "share cancel")

    fun dispatchShareFailure(code: Int, msg: String) = answer(CODE_FAILURE, msg, "code" to code)

    fun dispatchUninstalled() = answer(CODE_UNINSTALLED, "app not installed")

    fun dispatchUnSupport(shareType: String, msg: String) = answer(CODE_UNSUPPORTED, msg, "shareType" to shareType)

    private fun answer(code: Int, msg: String, vararg data: Pair<String, Any?>) {
        val current = callback ?: return
        callback = null
        current.callback(code, msg, *data)
    }
}
