package com.landaren.combo.account

import com.landaRen.support.http.APIException
import com.landaren.combo.common.ComboResponseCallback
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.platform.PlatformApiServer
import com.torvinor.module.platform.data.SDKData
import com.torvinor.module.platform.trace.MDKTracker
import org.json.JSONArray
import org.json.JSONObject

/** The comboLogin reply: the combo account becomes SDKData's user, then the verify callback hears of it. */
class LoginVerifyResponseCallback(
    private val callback: ComboLoginManager.IComboLoginVerifyCallback,
    private val extensionParams: JSONObject
) : ComboResponseCallback<PlatformApiServer.LoginVerifyEntity>() {
    override fun onSuccess(result: PlatformApiServer.LoginVerifyEntity?) {
        if (result == null) {
            onFailure(-1, APIException(-1, "login verify answered no account"))
            return
        }
        SDKData.getInstance().userData = result
        callback.onSuccess(result)
    }

    override fun onFailure(code: Int, t: Throwable) {
        ComboLog.w("login verify of ${extensionParams.optString("uid")} failed: $code ${t.message}")
        callback.onFailed(code, t.message ?: "")
    }
}

/** The beforeVerify reply: go on, or what the player must do first ("action": real_name, guardian, anti_indulgence with "msg"). */
class StartWillEnterGameResponseCallback(private val callback: ComboLoginManager.IWillEnterGameCallback) :
    ComboResponseCallback<Map<String, Any?>>() {
    override fun onSuccess(result: Map<String, Any?>?) {
        when (result?.get("action")) {
            "real_name" -> callback.needRealName()
            "guardian" -> callback.needGuardian()
            "anti_indulgence" -> callback.needAntiIndulgence(result["msg"] as String?)
            else -> callback.onSuccess()
        }
    }

    override fun onFailure(code: Int, t: Throwable) = callback.needAntiIndulgence(t.message)
}

/** The listPriceTier reply: the tiers of the products asked for, in the currency asked for. */
class FetchProductListResponseCallback(
    private val callback: ComboLoginManager.IFetchProductListCallback,
    private val idArray: JSONArray,
    private val currency: String?
) : ComboResponseCallback<List<Map<String, Any?>>>() {
    override fun onSuccess(result: List<Map<String, Any?>>?) {
        val ids = (0 until idArray.length()).map { idArray.optString(it) }.toSet()
        MDKTracker.tracePay(0, 2)
        callback.onSuccess(result.orEmpty().filter { it["product_id"] in ids }.map { it + ("currency" to currency) })
    }

    override fun onFailure(code: Int, t: Throwable) {
        MDKTracker.tracePay(0, 3)
        callback.onFailed(-118, RuntimeException("getProductList failed: $code ${t.message}"))
    }
}

/** The getRedPoint reply: nothing in the SDK shows red points, so it is logged. */
class GetRedPointResponseCallback : ComboResponseCallback<Any>() {
    override fun onSuccess(result: Any?) = ComboLog.d("red point: $result")

    override fun onFailure(code: Int, t: Throwable) = ComboLog.w("red point failed: $code ${t.message}")
}
