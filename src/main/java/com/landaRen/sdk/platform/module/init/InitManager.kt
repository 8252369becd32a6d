package com.landaRen.sdk.platform.module.init

import com.landaRen.sdk.platform.module.login.LoginManager

/** The account platform's start: login refuses to run before init; it tells the notify callbacks about bound phones and real names. */
object InitManager {
    private var init = false

    fun init() {
        init = true
    }

    fun isInit(): Boolean = init

    fun callBindCallback(uid: String) {
        LoginManager.getInstance().notifyCallbacks.toList().forEach { it.onBindPhone(uid) }
    }

    fun callRealNameCallback(uid: String) {
        LoginManager.getInstance().notifyCallbacks.toList().forEach { it.onRealName(uid) }
    }
}
