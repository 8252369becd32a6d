package com.torvinor.support.base

import com.landaren.combo.info.SDKInfo

/** The environment code (kept in SDKInfo.envInfo.env) and whether it is a dev one. */
object SdkEnv {
    @JvmStatic
    var env: Int
        get() = SDKInfo.envInfo.env
        set(value) {
            SDKInfo.envInfo.env = value
        }

    @JvmStatic
    val isDev: Boolean
        get() = env == 1 || env == 3 || env == 6 || env == 7
}
