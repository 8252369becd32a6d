/*
 * Toasts a welcome with the current account's name, and does nothing if there is no current
 * account.
 */
package com.landaRen.sdk.platform.module.other

import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaren.combo.plugin.ui.ReplaceableUIManager

/** The "welcome back" toast after a login. */
class LoginSuccessTipsManager {
    companion object {
        private val instance = LoginSuccessTipsManager()

        @JvmStatic
        fun getInstance(): LoginSuccessTipsManager = instance
    }

    fun showOld() {
        val account = MDKConfig.getInstance().currentAccount ?: return
        // The name is a non-empty loginAccount, else name, else uid. For example, loginAccount ""
        // and name null give the uid.
        val name = account.loginAccount?.takeIf { it.isNotEmpty() } ?: account.name ?: account.uid
        ReplaceableUIManager.showToast(String.format(MDKTools.getString("login_welcome"), name))
    }
}
