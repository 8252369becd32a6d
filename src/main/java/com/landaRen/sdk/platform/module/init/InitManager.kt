package com.landaRen.sdk.platform.module.init

import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaren.combo.config.ComboProdConfig
import com.landaren.combo.config.ConfigCenter
import org.json.JSONObject

/**
 * The account platform's start: login refuses to run before init; the remote config's
 * "account_init" entry sets the login switches; it tells the notify callbacks about bound phones and real names.
 */
object InitManager {
    private var init = false

    fun init() {
        init = true
        ConfigCenter.prodConfig().registerConfigReadyCallback(object : ComboProdConfig.IConfigReadyCallback {
            override fun whenReady(config: Map<String, Any>) {
                // {"normal":true,"guest":true,"tap_tap":false,"account":true,"temple":false}; a missing entry or key keeps the default.
                val switches = runCatching { JSONObject(config["account_init"].toString()) }.getOrNull() ?: return
                MDKConfig.getInstance().initConfig.apply {
                    normal = switches.optBoolean("normal", normal)
                    guest = switches.optBoolean("guest", guest)
                    tapTap = switches.optBoolean("tap_tap", tapTap)
                    account = switches.optBoolean("account", account)
                    temple = switches.optBoolean("temple", temple)
                }
            }
        })
    }

    fun isInit(): Boolean = init

    fun callBindCallback(uid: String) {
        LoginManager.getInstance().notifyCallbacks.toList().forEach { it.onBindPhone(uid) }
    }

    fun callRealNameCallback(uid: String) {
        LoginManager.getInstance().notifyCallbacks.toList().forEach { it.onRealName(uid) }
    }
}
