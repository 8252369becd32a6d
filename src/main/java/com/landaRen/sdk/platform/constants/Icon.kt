package com.landaRen.sdk.platform.constants

/** Paths of the SDK's images among the assets. */
object Icon {
    @JvmStatic
    fun getIconPath(name: String): String = "sdk/image/common/$name"
}
