package com.torvinor.framework.drm

import com.landaren.combo.config.ConfigCenter

object DrmManager {
    /** Whether the remote config switches the gray feature [key] on (drm_gray_<key> = 1). */
    fun isGray(key: String): Boolean = ConfigCenter.prodConfig().config["drm_gray_$key"]?.toString()?.toDoubleOrNull() == 1.0
}
