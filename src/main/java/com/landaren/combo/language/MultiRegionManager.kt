package com.landaren.combo.language

import android.content.Context

/** The player's region; nothing in this build reads one yet. */
object MultiRegionManager {
    fun init(context: Context) {}
}
