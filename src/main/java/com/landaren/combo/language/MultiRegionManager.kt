package com.landaren.combo.language

import android.content.Context

/** The player's region; nothing reads one. */
object MultiRegionManager {
    fun init(context: Context) {}
}
