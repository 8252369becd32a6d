package com.landaren.combo.plugin.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.landaren.combo.interf.INormalCallback
import com.torvinor.framework.utils.ComboLog
import org.json.JSONObject

/**
 * The default view of a screen: one view per element, top to bottom, tagged with the element id.
 * By id ending: "Input" an EditText, "CheckBox" a CheckBox, "Button" a Button, else a text.
 * A tap hands the element's invocation every input's text, keyed by the id's last part less
 * "Input" ("Login.PhoneLogin.PhoneNumberInput" gives "phoneNumber"), and a checkbox's "checked".
 */
internal object ElementsLayout {
    private val callback = object : INormalCallback {
        override fun onSuccess(data: String?) = ComboLog.d("element answered: $data")

        override fun onFailed(code: Int, e: Throwable?) = ComboLog.w("element failed: $code", e)
    }

    fun build(context: Context, manager: IElementsManager): View {
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        for (element in manager.elements()) {
            val id = element.id
            val view = when {
                id.endsWith("Input") -> EditText(context)
                id.endsWith("CheckBox") -> CheckBox(context)
                id.endsWith("Button") -> Button(context)
                else -> TextView(context)
            }
            view.tag = id
            bind(view, element)
            when (view) {
                is CheckBox -> view.setOnCheckedChangeListener { _, checked -> tap(column, element, checked) }
                !is EditText -> view.setOnClickListener { tap(column, element, null) }
            }
            column.addView(view, MATCH_PARENT, WRAP_CONTENT)
        }
        return ScrollView(context).apply { addView(column) }
    }

    fun bind(root: View, elements: List<ComboElement>) {
        elements.forEach { element -> root.findViewWithTag<View>(element.id)?.let { bind(it, element) } }
    }

    private fun bind(view: View, element: ComboElement) {
        view.visibility = if (element.visible) View.VISIBLE else View.GONE
        if (view !is TextView) return
        val text = element.text
        // A button with no text is named by its id, e.g. "Login.PhoneLogin.CloseButton" says "Close".
        view.text = if (text.isNullOrEmpty() && view is Button && view !is CompoundButton) {
            element.id.substringAfterLast('.').removeSuffix("Button")
        } else text ?: ""
        view.hint = element.hint
        if (view is CheckBox) view.isChecked = element.isChecked
    }

    private fun tap(column: LinearLayout, element: ComboElement, checked: Boolean?) {
        val form = JSONObject()
        for (i in 0 until column.childCount) {
            val input = column.getChildAt(i) as? EditText ?: continue
            val name = (input.tag as String).substringAfterLast('.').removeSuffix("Input")
            form.put(name.replaceFirstChar { it.lowercase() }, input.text.toString())
        }
        checked?.let { form.put("checked", it) }
        element.invocation(form, callback)
    }
}
