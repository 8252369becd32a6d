package com.landaren.combo.language

import android.content.Context
import java.util.Locale

/** The SDK's language: the device's until the host sets one. */
object MultiLangManager {
    var language: String = "zh-cn"

    fun init(context: Context) {
        val locale = context.resources.configuration.locales[0] ?: Locale.getDefault()
        language = (locale.language + "-" + locale.country).lowercase().trimEnd('-')
    }
}
