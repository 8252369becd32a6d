package com.landaren.combo.language

import android.content.Context
import java.util.Locale

/** The player's region: the device's country until the server says otherwise. */
object MultiRegionManager {
    var region: String = ""

    fun init(context: Context) {
        region = (context.resources.configuration.locales[0] ?: Locale.getDefault()).country
    }
}
