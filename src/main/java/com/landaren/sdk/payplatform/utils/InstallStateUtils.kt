package com.landaren.sdk.payplatform.utils

import android.content.Intent
import android.net.Uri
import com.landaren.sdk.payplatform.LasionConfig
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 设备上是否安装了微信或支付宝
 */
object InstallStateUtils {
    // 微信或支付宝是否有未安装的
    fun weChatOrAliPayNotInstall(): Boolean {
        // True as soon as either app is missing. With no current activity both helpers return
        // true, so this returns false.
        LasionLog.d("weChatOrAliPayNotInstall")

        // 微信未安装|支付宝未安装
        return !(weChatInstalled() && aliPayInstalled())
    }

    // 已安装微信
    fun weChatInstalled(): Boolean {
        LasionLog.d("weChatInstalled")

        val activity = ActivityUtils.currentActivity ?: return true
        // 微信未安装返回false
        val api = WXAPIFactory.createWXAPI(activity, LasionConfig.weChatAppId, true)
        // The API is created with LasionConfig.weChatAppId and with signature checking turned on.
        if (!api.isWXAppInstalled) {
            LasionLog.d("wechat not install")
            return false
        }
        return true
    }

    // 已安装支付宝
    fun aliPayInstalled(): Boolean {
        LasionLog.d("aliPayInstalled")

        val activity = ActivityUtils.currentActivity ?: return true
        // 支付宝未安装返回false
        val url = "alipays://platformapi/startApp"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // A null result means no installed activity handles the scheme, which is taken as not
        // installed.
        if (intent.resolveActivity(activity.packageManager) == null) {
            LasionLog.d("alipay not install")
            return false
        }
        return true
    }
}
