package com.landaren.combo.font

import android.content.Context
import java.io.File

object ComboFontManager {
    /** The downloaded font's full path, or null while there is none (files/combo_font/font.ttf). */
    fun getFontEntirePathOnlyReady(context: Context?): String? =
        context?.filesDir?.let { File(it, "combo_font/font.ttf") }?.takeIf { it.isFile }?.absolutePath
}
