/*
 * Holds the process-wide settings fixed by init. It starts LasionLog and EventTrack first, then
 * stores the WeChat app id, gameBiz and the chosen environment, and maps that environment to an
 * internal NativeInnerEnv.
 */
package com.landaren.sdk.payplatform

import android.content.Context
import com.landaren.sdk.payplatform.caller.LasionEnv
import com.landaren.sdk.payplatform.constant.NativeInnerEnv
import com.landaren.sdk.payplatform.report.EventTrack
import com.landaren.sdk.payplatform.utils.LasionLog

object LasionConfig {

    var weChatAppId = ""
        private set
    var gameBiz = ""
        private set

    var currentSDKEnv: LasionEnv = LasionEnv.PROD
        private set
    var currentNativeInnerEnv: NativeInnerEnv = NativeInnerEnv.PROD

    /**
     * The internal env is found by name through valueOf, so every LasionEnv name needs a
     * NativeInnerEnv constant with the same name, or init throws IllegalArgumentException.
     */
    fun init(
        context: Context,
        weChatAppId: String, gameBiz: String,
        currentEnv: LasionEnv
    ) {
        // 初始化收银台日志系统
        LasionLog.init(context)
        LasionLog.i("init $weChatAppId | $gameBiz | $currentEnv")
        // 初始化拉森埋点系统
        EventTrack.init(context)
        // 初始化 weChatAppId
        this.weChatAppId = weChatAppId
        // 初始化 gameBiz
        this.gameBiz = gameBiz
        // 初始化当前sdk的环境
        currentSDKEnv = currentEnv
        // 初始化sdk内部的环境
        currentNativeInnerEnv = NativeInnerEnv.valueOf(currentEnv.toString())
    }


}
