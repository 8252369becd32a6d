package com.landaren.combo.plugin.ui

import com.landaren.combo.interf.INormalCallback
import org.json.JSONObject

/**
 * One named part of a screen: a tap calls invocation with the screen's form values as JSON.
 * The view shown for it is tagged with id.
 */
class ComboElement(
    val id: String,
    val invocation: (JSONObject, INormalCallback) -> Unit,
    var text: String?,
    var visible: Boolean,
    var hint: String?,
    val extra: Long
) {
    var isChecked: Boolean = false
}
