/*
 * Lasion is a single entry object that keeps no state of its own and passes every call through
 * unchanged. Caller identity goes to CallerInfo, environment setup goes to LasionConfig, and
 * cashier styling and the pay flow go to CashierConfig. A host would usually call init, the
 * device, game and user setters and configCashier, then startPay with an Activity, but nothing
 * here enforces that order.
 */
package com.landaren.sdk.payplatform

import android.app.Activity
import android.content.Context
import com.landaren.sdk.payplatform.caller.CallerInfo
import com.landaren.sdk.payplatform.caller.LasionCallBack
import com.landaren.sdk.payplatform.caller.LasionEnv
import com.landaren.sdk.payplatform.caller.LasionOrderInfo
import com.landaren.sdk.payplatform.cashier.CashierConfig

/**
 *
 * Des: 拉森 SDK 调用前置类 负责初始环境和支付流程
 */
object Lasion {

    // ===================== CallerInfo =====================

    fun setDeviceInfo(deviceId: String, deviceFp: String, deviceName: String) {
        // Replaces all three device fields at once, so passing empty strings resets them to their
        // starting values.
        CallerInfo.setDeviceInfo(deviceId, deviceFp, deviceName)
    }

    fun setGameInfo(gameCpsId: String, gameChannelId: String, gameSubChannelId: String) {
        CallerInfo.setGameInfo(gameCpsId, gameChannelId, gameSubChannelId)
    }

    // ===================== LasionConfig =====================

    fun init(context: Context, weChatAppId: String, gameBiz: String, env: LasionEnv = LasionEnv.PROD) {
        // env defaults to LasionEnv.PROD, so callers that leave it out get production;
        // LasionConfig also starts logging and event tracking here.
        LasionConfig.init(context, weChatAppId, gameBiz, env)
    }

    // ===================== CashierConfig =====================

    /**
     * 可选: 自定义收银台字体文件路径.
     */
    fun setFontPath(fontPath: String) {
        CashierConfig.fontPath = fontPath
    }

    /**
     * 设置收银台化类型样式
     *
     * @param cashierModelId 收银台模式版本
     * @param blockH5Cashier 是否拦截h5收银台
     * @param currentLang    当前需要的语言
     */
    fun configCashier(
        cashierModelId: String,
        blockH5Cashier: Boolean = false,
        h5CashierLoadingLimit: Int = 3,
        currentLang: String = "zh-cn",
        foldCashierABResult: Boolean = true,
        disableUserMarketingABResult: Boolean = true
    ) {
        // With the defaults, a call with only cashierModelId leaves the H5 cashier unblocked, sets
        // the loading limit to 3 and uses the zh-cn language.
        CashierConfig.setConfig(
            cashierModelId, blockH5Cashier, h5CashierLoadingLimit,
            currentLang, foldCashierABResult, disableUserMarketingABResult
        )
    }

    fun setUserInfo(roleId: String, accountId: String, accountType: String, channelId: String) {
        CallerInfo.setUserInfo(roleId, accountId, accountType, channelId)
    }

    /**
     * 打开收银台
     *
     * @param jwtToken             支付Token
     * @param lasionOrderInfo      支付订单信息
     * @param payCallBack          支付回调
     */
    fun startPay(
        activity: Activity,
        jwtToken: String,
        payLifeCycleId: String,
        lasionOrderInfo: LasionOrderInfo,
        payCallBack: LasionCallBack
    ) {
        CashierConfig.openCashier(
            activity, jwtToken, payLifeCycleId, lasionOrderInfo, payCallBack
        )
    }
}
