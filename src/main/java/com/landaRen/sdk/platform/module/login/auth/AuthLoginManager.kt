package com.landaRen.sdk.platform.module.login.auth

import com.torvinor.framework.utils.ComboLog

/**
 * Login with a ticket from the account app. That app is not on this device, so there is no auth
 * view or entry and the login screens never offer it.
 */
object AuthLoginManager {
    val needBack: Boolean = false

    fun hasAuthLoginView(): Boolean = false

    fun hasAuthLoginEntry(): Boolean = false

    fun openAuthLoginView() {
        ComboLog.w("no account app to open the auth login view")
    }
}
