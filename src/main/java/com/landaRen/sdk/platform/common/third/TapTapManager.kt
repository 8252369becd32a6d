package com.landaRen.sdk.platform.common.third

import android.content.Intent
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.torvinor.framework.utils.ComboLog

/** TapTap sign-in. Its SDK is not in this build (InitConfig.tapTap is off): a login attempt is refused with a toast. */
class TapTapManager {
    companion object {
        private val instance = TapTapManager()

        fun getInstance(): TapTapManager = instance
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        ComboLog.d("TapTap result $requestCode $resultCode ignored: no TapTap SDK")
    }

    fun login() {
        ReplaceableUIManager.showToast(MDKTools.getString("tap_tap_unavailable"), "negative")
    }
}
