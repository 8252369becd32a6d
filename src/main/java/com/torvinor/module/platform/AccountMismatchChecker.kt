package com.torvinor.module.platform

import android.app.Activity
import com.landaRen.sdk.platform.config.MDKConfig
import com.torvinor.module.platform.data.SDKData

/** Whether the account the game verified (combo login) is not the platform's current account. */
object AccountMismatchChecker {
    fun isMismatch(activity: Activity?): Boolean {
        val verified = SDKData.getInstance().userData?.openId
        val current = MDKConfig.getInstance().currentAccount?.uid
        return !verified.isNullOrEmpty() && !current.isNullOrEmpty() && verified != current
    }
}
