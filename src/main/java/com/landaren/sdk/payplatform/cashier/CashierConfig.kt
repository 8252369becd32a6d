/*
 * Holds process-wide cashier settings and the state of the payment in progress. setConfig stores
 * settings that other code reads. openCashier keeps the caller's callback and launches
 * ActivityCashierContainer with the token, lifecycle id and order JSON as extras.
 * setCurrentPayInfo records the active payment. callBackResultSuccess and callBackResultFailed
 * hand the final result to the stored callback and report it to EventTrack and KibanaTrack.
 * openCashier must run before the result methods; otherwise the callback is null and only the
 * reports are sent.
 */
package com.landaren.sdk.payplatform.cashier

import android.app.Activity
import android.content.Intent
import com.landaren.sdk.payplatform.caller.LasionCallBack
import com.landaren.sdk.payplatform.caller.LasionErrorCode
import com.landaren.sdk.payplatform.caller.LasionOrderInfo
import com.landaren.sdk.payplatform.cashier.view.ActivityCashierContainer
import com.landaren.sdk.payplatform.kibana.KibanaTrack
import com.landaren.sdk.payplatform.report.EventTrack
import com.landaren.sdk.payplatform.utils.GsonUtils
import com.landaren.sdk.payplatform.utils.LasionLog
import java.util.LinkedHashMap
import org.json.JSONObject

internal object CashierConfig {

    var cashierModelId = ""
        private set
    var h5CashierLoadingLimit = 3
        private set

    /**
     * finalNativeCashier and fontPath have public setters, while the other fields here change only
     * through setConfig or setCurrentPayInfo.
     */
    var finalNativeCashier = false

    var cashierLang = "zh-cn"
        private set

    var fontPath = ""

    var foldCashierABResult = true
        private set

    var disableUserMarketingABResult = true
        private set

    var blockH5Cashier = false
        private set

    var currentJWTToken = ""
        private set
    var currentLifeCycle = ""
        private set
    var currentH5CashierURL = ""
        private set
    var currentOrderInfo: LasionOrderInfo? = null
        private set
    /**
     * Set by the latest openCashier call, so a second call replaces it and only the newest caller
     * gets the result. Nothing here clears it after a result, so repeated result calls reach the
     * same callback again.
     */
    private var lastPayCallBack: LasionCallBack? = null

    /**
     * [cashierModelId] 收银台模式
     * [blockH5Cashier] 是否阻塞H5收银台
     * [h5CashierLoadingLimit] Loading上限，不大于0时取3
     * */
    fun setConfig(
        cashierModelId: String,
        blockH5Cashier: Boolean,
        h5CashierLoadingLimit: Int,
        currentLang: String,
        foldCashierABResult: Boolean = true,
        disableUserMarketingABResult: Boolean = true,
    ) {
        LasionLog.i("setConfig $cashierModelId| $blockH5Cashier | $h5CashierLoadingLimit| $currentLang")
        this.cashierModelId = cashierModelId
        this.blockH5Cashier = blockH5Cashier
        this.h5CashierLoadingLimit = if (h5CashierLoadingLimit <= 0) 3 else h5CashierLoadingLimit
        this.cashierLang = currentLang
        this.foldCashierABResult = foldCashierABResult
        this.disableUserMarketingABResult = disableUserMarketingABResult
    }

    fun openCashier(
        activity: Activity,
        jwtToken: String,
        payLifeCycleId: String,
        lasionOrderInfo: LasionOrderInfo,
        payCallBack: LasionCallBack,
    ) {

        LasionLog.i("openCashier:\n|$payLifeCycleId\n|$lasionOrderInfo")

        // Stored before the activity starts so that the result methods can reach the caller once
        // the cashier finishes.
        lastPayCallBack = payCallBack

        val openCashierIntent = Intent(activity, ActivityCashierContainer::class.java)
        openCashierIntent.putExtra("jwtToken", jwtToken)
        openCashierIntent.putExtra("cashierLifeCycle", payLifeCycleId)
        // The order travels as a JSON string built by GsonUtils, so the receiving activity must
        // parse it back.
        openCashierIntent.putExtra("orderInfo", GsonUtils.toString(lasionOrderInfo))
        activity.startActivity(openCashierIntent)
        // Passing zero for both animation resources disables the open transition.
        activity.overridePendingTransition(0, 0)
    }

    fun setCurrentPayInfo(jwtToken: String?, payLifeCycleId: String?, h5CashierURL : String?, lasionOrderInfo: LasionOrderInfo?) {
        // Null inputs become empty strings so readers of these three fields never see null;
        // currentOrderInfo stays nullable.
        currentJWTToken = jwtToken ?: ""
        currentLifeCycle = payLifeCycleId ?: ""
        currentH5CashierURL = h5CashierURL ?: ""
        currentOrderInfo = lasionOrderInfo
    }

    fun callBackResultSuccess() {
        // The safe call skips the callback when openCashier was never called, but the success is
        // still reported.
        lastPayCallBack?.onSuccess()
        EventTrack.reportFinalPaySuccess()

        // LinkedHashMap keeps the keys in insertion order in the recorded map.
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["pay_platform_stage"] = "final_pay_result"
        map["stage_param"] = JSONObject().apply { put("msg", "final pay success") }.toString()
        KibanaTrack.kibanaRecord(map)
    }

    fun callBackResultFailed(code: Int, msg: String) {
        lastPayCallBack?.onFailed(code, msg)
        // Maps the raw result code to a report code. For example, 5200 or 7000 is reported as
        // -107, and any other code, such as 6000, is reported as -108.
        val errorCode = when (code) {
            LasionErrorCode.ERROR_H5_INVALID_PAY_PLATS, LasionErrorCode.ERROR_NATIVE_GET_PAY_LIST_EMPTY -> -107
            else -> -108
        }
        EventTrack.reportFinalPayFail(errorCode, msg)
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["pay_platform_stage"] = "final_pay_result"
        map["stage_param"] = JSONObject().apply {
            put("msg", "final pay failed")
            put("code", code)
            put("error_msg", msg)
        }.toString()
        KibanaTrack.kibanaRecord(map)
    }

}
