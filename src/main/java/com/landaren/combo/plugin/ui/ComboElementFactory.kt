/*
 * Builds ComboElement instances; @JvmOverloads lets Java callers leave out extra, which defaults
 * to 0.
 */
package com.landaren.combo.plugin.ui

import com.landaren.combo.interf.INormalCallback
import org.json.JSONObject

object ComboElementFactory {
    @JvmOverloads
    fun baseElement(
        id: String,
        invocation: (JSONObject, INormalCallback) -> Unit,
        text: String?,
        visible: Boolean,
        hint: String?,
        extra: Long = 0L
    ): ComboElement = ComboElement(id, invocation, text, visible, hint, extra)
}
