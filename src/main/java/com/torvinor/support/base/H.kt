package com.torvinor.support.base

/** The environment code from the settings (the same code as SDKInfo.envInfo.env) and whether it is a dev one. */
object H {
    @JvmStatic
    var env: Int = 0

    @JvmStatic
    val isDev: Boolean
        get() = env == 1 || env == 3 || env == 6 || env == 7
}
