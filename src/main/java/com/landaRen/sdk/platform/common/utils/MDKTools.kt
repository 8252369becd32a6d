/*
 * Small static helpers for the platform. One looks up a string resource by its name at run time.
 * The other shows a message as a toast when a foreground activity exists, and otherwise writes it
 * as a warning log.
 */
package com.landaRen.sdk.platform.common.utils

import com.landaRen.sdk.platform.config.MDKConfig
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.torvinor.framework.utils.ComboLog
import com.torvinor.openapi.ComboApplication

object MDKTools {
    /** The string resource of that name; the name itself when there is none. */
    @JvmStatic
    fun getString(name: String): String {
        val context = ComboApplication.getContext() ?: return name
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        // getIdentifier returns 0 when no string has that name, so the name itself is the fallback
        // text.
        return if (id == 0) name else context.getString(id)
    }

    @JvmStatic
    fun isActivityEmpty(): Boolean = MDKConfig.getInstance().activity == null

    @JvmStatic
    fun toastOrLog(msg: String) {
        if (isActivityEmpty()) ComboLog.w(msg) else ReplaceableUIManager.showToast(msg)
    }
}
