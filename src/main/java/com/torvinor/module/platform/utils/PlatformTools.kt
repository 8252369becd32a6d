/*
 * Looks up a named string through MDKTools.getString and returns it unchanged.
 */
package com.torvinor.module.platform.utils

import com.landaRen.sdk.platform.common.utils.MDKTools

object PlatformTools {
    fun getString(name: String): String = MDKTools.getString(name)
}
