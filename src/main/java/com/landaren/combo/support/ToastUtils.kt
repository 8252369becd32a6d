package com.landaren.combo.support

import android.widget.Toast
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.torvinor.openapi.ComboApplication

object ToastUtils {
    /** A short toast on the main thread; an empty text shows nothing. */
    @JvmStatic
    fun show(text: String?) {
        if (text.isNullOrEmpty()) return
        val context = ComboApplication.getContext() ?: return
        ReplaceableUIManager.onMain { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
    }
}
