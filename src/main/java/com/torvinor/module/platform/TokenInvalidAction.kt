package com.torvinor.module.platform

import android.app.Activity
import com.landaren.combo.account.AccountModule
import com.landaren.combo.plugin.ui.ReplaceableUIManager

/** A refused token: tell the player, log the account out (the next login shows the login screens), then run [action]. */
object TokenInvalidAction {
    operator fun invoke(activity: Activity?, describe: String?, action: (() -> Unit)?) {
        ReplaceableUIManager.showToast(describe)
        AccountModule.logout(null)
        action?.invoke()
    }
}
