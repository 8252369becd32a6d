package com.torvinor.framework.base

import android.app.Activity
import com.torvinor.openapi.ComboApplication

class SDKConfig private constructor() {
    companion object {
        private val instance = SDKConfig()

        @JvmStatic
        fun getInstance() = instance
    }

    /** The activity the SDK shows its views on: the one in front, else the game's. */
    val activity: Activity?
        get() = ComboApplication.getCurrentActivity()
}
