package com.landaRen.sdk.platform.module.web

import android.content.Intent
import android.net.Uri
import com.landaRen.sdk.platform.config.MDKConfig

/** Opens a web page (agreements, help) for the player, in the device's browser. */
class WebManager {
    companion object {
        private val instance = WebManager()

        @JvmStatic
        fun getInstance(): WebManager = instance
    }

    fun load(url: String?, data: String?, extra: Any?, mode: Int, title: String?, fullScreen: Boolean) {
        val activity = MDKConfig.getInstance().activity ?: return
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
