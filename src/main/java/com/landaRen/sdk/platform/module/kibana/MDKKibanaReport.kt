/*
 * Builds a flat map describing one payment event and hands it to KibanaDataReport. Every map tags
 * the module as pay and carries the event name. It also holds the caller's fields as a JSON string
 * and a second JSON string of account and role details read from MDKConfig at call time.
 */
package com.landaRen.sdk.platform.module.kibana

import com.landaRen.sdk.platform.config.MDKConfig
import com.landaren.combo.trace.KibanaDataReport
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

object MDKKibanaReport {
    // Hotfix hook, set by the patch runtime under this name
    @JvmField
    var m__m: RuntimeDirector? = null
    const val PAY_FINAL_CALLBACK: String = "pay_final_callback"
    const val PAY_LIMIT_NOTICE: String  = "pay_limit_notice"
    const val PAY_CHECK_BEFORE_START: String = "pay_check_before_start"    // 前置检查通过
    const val PAY_CREATE_ORDER: String = "pay_create_order"                // 创建订单
    const val PAY_THIRD_ALI: String =  "pay_third_ali"                     // 进入阿里支付sdk
    const val PAY_THIRD_WECHAT: String = "pay_third_wechat"                // 进入微信支付sdk
    const val PAY_SHOW_UI: String = "pay_show_ui"                           // 显示支付页面
    const val PAY_PLATFORM_LOG: String = "pay_platform_log"                     // 走平台支付

    fun payModuleKibanaReport(eventName: String, eventMsg: Map<String, Any?>?,
                              eventCode: Int = -1, isPayPlatForm: Boolean = false) {
        // When the hook is set and redirects index 0, it receives all four arguments and the
        // method returns without building or sending anything.
        val director = m__m
        if (director != null && director.isRedirect(0)) {
            director.invocationDispatch(0, this, eventName, eventMsg, eventCode, isPayPlatForm)
            return
        }
        val report = HashMap<String, Any>()
        report["module"] = "pay"
        report["event_name"] = eventName
        val msg = JSONObject()
        // Each value is stored as its toString(), so a null value becomes "null"; a null map
        // leaves msg as "{}".
        eventMsg?.forEach {(key, value) ->
            msg.put(key, value.toString())
        }
        report["msg"] = msg.toString()
        // Only this event carries tk_code; a caller that omits eventCode sends -1.
        if (eventName == PAY_FINAL_CALLBACK) {
            report["tk_code"] = eventCode
        }
        if (isPayPlatForm) {
            report[PAY_PLATFORM_LOG] = true
        }
        val accountInfo = JSONObject()
        // Missing account or game config yields empty strings, so all five keys are always
        // present.
        accountInfo.put("account_id", MDKConfig.getInstance().currentAccount?.uid ?: "")
        accountInfo.put("account_type", MDKConfig.getInstance().currentAccount?.type ?: "")
        accountInfo.put("account_name", MDKConfig.getInstance().currentAccount?.name ?: "")
        accountInfo.put("role_id", MDKConfig.getInstance().gameConfig?.roleId ?: "")
        accountInfo.put("role_server", MDKConfig.getInstance().gameConfig?.region ?: "")
        report["account_info"] = accountInfo.toString()
        KibanaDataReport.getInstance().report(report)
    }
}
