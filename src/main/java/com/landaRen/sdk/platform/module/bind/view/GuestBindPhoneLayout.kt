package com.landaRen.sdk.platform.module.bind.view

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.landaRen.sdk.platform.common.view.SimpleLayout
import com.landaren.combo.plugin.ui.ElementsLayout
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager

/** The guest's phone bind screen: the Login.PhoneBind elements; close is back (the bind fails). */
class GuestBindPhoneLayout(context: Context) : SimpleLayout(context, false, false, ViewGroup.LayoutParams.WRAP_CONTENT) {
    init {
        setCloseOnClickListener { (context as? Activity)?.onBackPressed() }
    }

    override fun getContentView(): View = ElementsLayout.build(context, getElementsManager())

    override fun getElementsManager(): IElementsManager = ReplaceableUIManager.getInterfaceEvent("Login.PhoneBind").elementsManager()

    /** Fills the phone and the code (back from real name, the bind goes on with them). */
    fun setPhoneAndCode(phone: String?, code: String?) {
        findViewWithTag<EditText>("Login.PhoneBind.PhoneNumberInput")?.setText(phone)
        findViewWithTag<EditText>("Login.PhoneBind.CaptchaInput")?.setText(code)
    }
}
