/*
 * Turns the Intent that launches the cashier into the payment state that the rest of the flow
 * reads. parseCurrentParam reads the token, the order JSON and the lifecycle id, and builds the H5
 * cashier address through completeH5Url. It then stores all of these in CashierConfig and reports
 * that a pay request arrived. needShowH5 reads CashierConfig afterwards, so its answer reflects
 * this launch only once parseCurrentParam has run. The LiveData fields are never posted here; they
 * are signals for a hosting screen to observe.
 */
package com.landaren.sdk.payplatform.cashier.viewmodel

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.landaren.sdk.payplatform.LasionConfig
import com.landaren.sdk.payplatform.caller.CallerInfo
import com.landaren.sdk.payplatform.caller.LasionOrderInfo
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.constant.H5UrlQueryOrderInfo
import com.landaren.sdk.payplatform.constant.H5UrlQuerySysInfo
import com.landaren.sdk.payplatform.kibana.KibanaTrack
import com.landaren.sdk.payplatform.report.EventTrack
import com.landaren.sdk.payplatform.utils.DeviceParams
import com.landaren.sdk.payplatform.utils.GsonUtils
import com.landaren.sdk.payplatform.utils.InstallStateUtils
import com.landaren.sdk.payplatform.utils.LasionLog
import java.net.URLEncoder
import java.util.UUID
import org.json.JSONObject

internal class VMContainer : ViewModel() {
    val useH5Cashier = MutableLiveData<Boolean>()
    val showLoading = MutableLiveData<Boolean>()
    val paySuccessFragment = MutableLiveData<Boolean>()
    val closeActivity = MutableLiveData<Boolean>()
    /**
     * Holds a function rather than a plain value, so an observer gets a callback to run when it
     * changes.
     */
    val payResultFunc = MutableLiveData<() -> Unit>()

    fun parseCurrentParam(intent: Intent) {
        LasionLog.v("parseCurrentParam ${intent.extras}")
        val jwtToken = intent.getStringExtra("jwtToken")

        // String.format fills the current environment's URL template with gameBiz, so the
        // template's format specifier decides where gameBiz appears.
        val h5Url = String.format(LasionConfig.currentNativeInnerEnv.getH5Url(), LasionConfig.gameBiz)

        val orderInfoJson = intent.getStringExtra("orderInfo")
        // orderInfo is treated as nullable, so each order field below falls back to an empty
        // string or a number when parsing yields nothing.
        val orderInfo = GsonUtils.toBean(orderInfoJson, LasionOrderInfo::class.java)

        // 解析透传的id
        var lifeCycleId = intent.getStringExtra("cashierLifeCycle")
        // When no id is passed in, one is made from the device id, an underscore and a random
        // UUID. The same id goes into the URL and into CashierConfig, which ties the H5 page to
        // this cashier run.
        if (lifeCycleId.isNullOrEmpty()) {
            lifeCycleId = DeviceParams.getDeviceId() + "_" + UUID.randomUUID()
        }

        val orderInfoQuery = H5UrlQueryOrderInfo(
            orderInfo?.orderId ?: "",
            orderInfo?.productName ?: "",
            orderInfo?.productAmount ?: 0,
            orderInfo?.productId ?: "",
            CallerInfo.accountId,
            CallerInfo.roleId,
            orderInfo?.productCount ?: 1,
            orderInfo?.priceTier ?: ""
        )
        val cashierUrl = completeH5Url(jwtToken, lifeCycleId, h5Url, orderInfoQuery)

        // needShowH5 later decides whether to show the H5 page from the URL stored here.
        CashierConfig.setCurrentPayInfo(jwtToken, lifeCycleId, cashierUrl, orderInfo)

        // 记录接收支付请求
        EventTrack.reportReceivePayRequest()

        KibanaTrack.kibanaRecord(
            mapOf(
                "pay_platform_stage" to "receive_pay",
                "stage_param" to JSONObject().apply {
                    put("pay_platform_block_h5_cashier", CashierConfig.blockH5Cashier)
                    put("pay_platform_h5_cashier_url", cashierUrl)
                }.toString()
            )
        )
    }

    /**
     * 需要展示h5收银台
     */
    fun needShowH5(): Boolean {
        LasionLog.i("needShowH5 " + (!CashierConfig.blockH5Cashier).toString() + "  | " + (CashierConfig.currentH5CashierURL.isNotEmpty()).toString())
        // Both conditions must hold. With blockH5Cashier false and a built URL the result is true;
        // a block flag or an empty URL gives false.
        return !CashierConfig.blockH5Cashier && CashierConfig.currentH5CashierURL.isNotEmpty()
    }

    /**
     * Joins the base address with a fixed set of query pairs. Only order_info and sys_info, which
     * are JSON, are URL-encoded; every other value is appended as its string form, so a null
     * jwtToken becomes the text null.
     */
    private fun completeH5Url(
        jwtToken: String?,
        cashierLifeCycleId: String,
        h5CashierURL: String,
        orderInfo: H5UrlQueryOrderInfo
    ): String {
        val sysInfo = GsonUtils.toString(H5UrlQuerySysInfo()) // 获取设备信息
        val orderInfoStr = URLEncoder.encode(GsonUtils.toString(orderInfo), "utf-8")
        val sysInfoStr = URLEncoder.encode(sysInfo, "utf-8")

        val finalUrl = StringBuilder(h5CashierURL)
            .append("?")
            .append("jwt").append("=").append(jwtToken).append("&")
            .append("wechat_app_id").append("=").append(LasionConfig.weChatAppId).append("&")
            .append("lifecycle_id").append("=").append(cashierLifeCycleId).append("&")
            .append("alipay_available").append("=").append(InstallStateUtils.aliPayInstalled()).append("&")
            .append("wechat_available").append("=").append(InstallStateUtils.weChatInstalled()).append("&")
            .append("lang").append("=").append(CashierConfig.cashierLang).append("&")
            .append("cashier_id").append("=").append(CashierConfig.cashierModelId).append("&")
            .append("game_biz").append("=").append(LasionConfig.gameBiz).append("&")
            .append("order_info").append("=").append(orderInfoStr).append("&")
            .append("sys_info").append("=").append(sysInfoStr).append("&")
            .append("fold_other").append("=").append(CashierConfig.foldCashierABResult).append("&")
            .append("disable_market").append("=").append(CashierConfig.disableUserMarketingABResult)
            .toString()

        // 日志中隐藏jwt
        val safeUrl = if (jwtToken.isNullOrEmpty()) finalUrl else finalUrl.replace(jwtToken, "***")
        // Only the logged copy has every occurrence of the token replaced with ***; the returned
        // URL still carries the token.
        LasionLog.v("completeH5Url finished $safeUrl")

        return finalUrl
    }

    override fun onCleared() {
        super.onCleared()
        LasionLog.d("onCleared")
    }
}
