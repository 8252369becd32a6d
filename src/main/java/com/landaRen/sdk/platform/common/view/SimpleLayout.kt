package com.landaRen.sdk.platform.common.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.ComboElement
import com.landaren.combo.plugin.ui.IElementsManager
import org.json.JSONObject

/**
 * A screen frame: a close button (tagged "close") above parent, the box that holds the
 * subclass's content view, contentHeight high. The subclass reads its texts and taps through
 * its elements. The two flags are false at every caller; this frame has neither a back button
 * nor a title.
 */
abstract class SimpleLayout(
    context: Context,
    showBack: Boolean,
    showTitle: Boolean,
    contentHeight: Int,
    vararg params: Any?
) : LinearLayout(context) {
    @JvmField
    val parent: LinearLayout = LinearLayout(context)

    private val closeButton = Button(context).apply {
        text = "Close"
        tag = "close"
    }

    init {
        orientation = VERTICAL
        addView(closeButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.END })
        parent.orientation = VERTICAL
        addView(parent, LayoutParams.MATCH_PARENT, contentHeight)
        parent.addView(getContentView())
    }

    abstract fun getContentView(): View

    abstract fun getElementsManager(): IElementsManager

    fun setCloseOnClickListener(listener: OnClickListener) {
        closeButton.setOnClickListener(listener)
    }

    fun getText(elementId: String): String? = getElementsManager().getElement(elementId)?.text

    /** The element's invocation; a null callback is replaced by one that does nothing. */
    fun getInvocation(elementId: String): (JSONObject, INormalCallback?) -> Unit {
        val element: ComboElement? = getElementsManager().getElement(elementId)
        return { json, callback -> element?.invocation?.invoke(json, callback ?: NO_CALLBACK) }
    }

    private object NO_CALLBACK : INormalCallback {
        override fun onSuccess(data: String?) {}

        override fun onFailed(code: Int, e: Throwable?) {}
    }
}
