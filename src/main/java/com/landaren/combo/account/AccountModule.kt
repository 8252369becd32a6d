/*
 * Connects the account platform's login and account state to the combo layer's invoke interface.
 * The Dispatcher turns a method name and its JSON params into a call on AccountModule or
 * ComboLoginManager, answering through an InvokeCallback bound to the call index. login chains two
 * asynchronous steps: the platform login, then the combo verify of its uid and token, and only the
 * verify's success reaches the host as success. A "login_status" boolean preference is written
 * false when the platform login succeeds and true on logout. init registers this object with
 * ComboLoginManager after the platform init.
 */
package com.landaren.combo.account

import android.app.Application
import com.landaRen.sdk.platform.callback.LoginCallback
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.init.InitManager
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.support.utils.PreferenceTools
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.base.InvokeCallback
import com.landaren.combo.interf.IChannelModule
import com.landaren.combo.interf.INormalCallback
import com.torvinor.module.platform.PlatformApiServer
import org.json.JSONObject

/**
 * The "login" module: the account platform's login (LoginManager) joined to the combo login
 * verify and the game lifecycle (ComboLoginManager). Invoke methods: see README.
 */
object AccountModule : IChannelModule {
    /**
     * Null when no account is current, e.g. after logout has cleared it.
     */
    override val accountId: String?
        get() = MDKConfig.getInstance().currentAccount?.uid

    override val accountType: String?
        get() = MDKConfig.getInstance().currentAccount?.type?.toString()

    override fun init(context: Application) {
        InitManager.init()
        ComboLoginManager.setAccountModuleImpl(this)
    }

    override fun logoutType() = IChannelModule.LogoutType.LOGOUT_TYPE_DEFAULT

    /** Forgets the current account; the next login shows the account list or login screens instead of logging in silently. */
    override fun logout(callback: INormalCallback?) {
        MDKConfig.getInstance().clearCurrentAccount()
        // A null context makes PreferenceTools use the application's context; login success writes
        // false to the same key.
        PreferenceTools.saveBoolean(null, "login_status", true)
        ComboLoginManager.logoutSuccess()
        callback?.onSuccess("")
    }

    /** The platform login, then the combo login verify of its uid and token; the host hears the combo account. */
    fun login(callback: IInvokeCallback) {
        LoginManager.getInstance().login(object : LoginCallback {
            override fun onSuccess(uid: String, token: String?, isGuest: Boolean, isNew: Boolean, flagVerifyAccount: Boolean) {
                // Written before the combo verify, so it stays false even if the verify then
                // fails.
                PreferenceTools.saveBoolean(null, "login_status", false)
                // A missing token is sent as an empty string rather than left out.
                val ext = JSONObject().put("uid", uid).put("token", token ?: "").put("guest", isGuest)
                ComboLoginManager.comboLoginVerify(ext, object : ComboLoginManager.IComboLoginCallback {
                    // guest and is_new come from the platform login, the other fields from the
                    // verify reply.
                    override fun onSuccess(verifyEntity: PlatformApiServer.LoginVerifyEntity) = callback.callbackSuccess(
                        "login success", "open_id" to verifyEntity.openId, "combo_id" to verifyEntity.comboId,
                        "combo_token" to verifyEntity.token, "account_type" to verifyEntity.accountType, "guest" to isGuest, "is_new" to isNew
                    )

                    override fun onFailed(code: Int, message: String) = callback.callback(code, message)

                    // A cancel at either step reaches the host as -2.
                    override fun onCanceled() = callback.callback(-2, "login canceled")
                })
            }

            // Platform login errors pass their own code through, in the same code space as verify
            // errors.
            override fun onFailed(code: Int, msg: String) = callback.callback(code, msg)

            override fun onCancel() = callback.callback(-2, "login canceled")
        })
    }

    class Dispatcher : IComboDispatcher {
        override fun invoke(methodName: String, params: String, index: Int) {
            // One callback per call, carrying the index the host matches the answer against.
            val callback = InvokeCallback(index)
            // Bad or empty params give an empty JSONObject, so the opt lookups below give
            // defaults: "" for strings, 0 for amount, null for special.
            val json = json(params)
            // Every branch answers through callback, either at once or from its asynchronous
            // callback.
            when (methodName) {
                "login" -> login(callback)
                "logout" -> logout(null).also { callback.callbackSuccess("logout success") }
                "game_init" -> ComboLoginManager.gameInitSuccess().also { callback.callbackSuccess("") }
                "enter_game" -> ComboLoginManager.enterGameSuccess(params.ifBlank { null }).also { callback.callbackSuccess("") }
                "exit_game" -> ComboLoginManager.exitGameSuccess().also { callback.callbackSuccess("") }
                "load_config" -> ComboLoginManager.loadConfigWhenSetEnvironment().also { callback.callbackSuccess("") }
                "will_enter_game" -> ComboLoginManager.startWillEnterGame(object : ComboLoginManager.IWillEnterGameCallback {
                    override fun onSuccess() = callback.callbackSuccess("")
                    // Codes 1, 2 and 3 tell the host which check blocks entering the game; 0 means
                    // it may go on.
                    override fun needAntiIndulgence(msg: String?) = callback.callback(1, msg ?: "")
                    override fun needGuardian() = callback.callback(2, "need guardian")
                    override fun needRealName() = callback.callback(3, "need real name")
                })
                "product_list" -> ComboLoginManager.fetchProductList(json.optString("currency"), json.optString("product_ids"),
                    object : ComboLoginManager.IFetchProductListCallback {
                        override fun onSuccess(result: List<Any>?) = callback.callbackSuccess("", "products" to result)
                        override fun onFailed(code: Int, e: Exception) = callback.callback(code, e.message ?: "")
                    })
                "create_order_id" -> ComboLoginManager.createOrderId(
                    json.optInt("amount"), json.optString("product_id"), json.optString("currency"), json.optString("product_name"),
                    json.optString("product_desc"), json.optString("game_order_id"), json.optString("notify_url"),
                    json.optString("price_tier"), json.optString("expend"), json.optJSONObject("special")?.toMap(),
                    object : ComboLoginManager.ICreateOrderIdCallback {
                        override fun onSuccess(realOrderId: String?, realAmount: Int?, foreignSerial: String?, encodeOrder: String?) =
                            callback.callbackSuccess("", "order_id" to realOrderId, "amount" to realAmount,
                                "foreign_serial" to foreignSerial, "encode_order" to encodeOrder)
                        override fun onFailure(code: Int, message: String) = callback.callback(code, message)
                    })
                else -> callback.callback(-10, noSuchMethod(methodName))
            }
        }

        /**
         * This module has no synchronous methods, so every name gets the no-such-method JSON.
         */
        override fun invokeReturn(methodName: String, params: String): String = noSuchMethod(methodName)

        /**
         * opt keeps nested values as JSONObject or JSONArray; only the top level becomes a map.
         */
        private fun JSONObject.toMap(): Map<String, Any?> = keys().asSequence().associateWith { opt(it) }
    }
}
