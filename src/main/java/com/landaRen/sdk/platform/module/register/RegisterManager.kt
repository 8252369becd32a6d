/*
 * Each phoneRegister call creates a new NewPhoneRegisterPresenter and registers the
 * Login.PhoneRegister event with it and the calling activity. It then registers the screen's
 * elements and shows the screen. Get-code passes the typed number to the presenter and turns the
 * presenter's result into the element callback. The checkbox stores its checked state on its own
 * element. The register button reads that state and calls the presenter's login with the register
 * flag set.
 */
package com.landaRen.sdk.platform.module.register

import android.app.Activity
import android.content.Intent
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.SdkScreenEvent
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.ComboElementFactory
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import org.json.JSONObject

/** Register by phone: the Login.PhoneRegister screen run by NewPhoneRegisterPresenter (code, then number and code). */
class RegisterManager {
    /**
     * One shared instance, created eagerly.
     */
    companion object {
        private const val ID = "Login.PhoneRegister"
        private val instance = RegisterManager()

        @JvmStatic
        fun getInstance(): RegisterManager = instance
    }

    fun phoneRegister(activity: Activity?) {
        // A new presenter on every call; the element handlers below capture this one.
        val presenter = NewPhoneRegisterPresenter(ID)
        val manager = ReplaceableUIManager.registerDefaultInterfaceImpl(
            SdkScreenEvent(ID, presenter, NewPhoneRegisterActivity::class.java.name, from = activity)
        )
        // Local helper that prefixes name with ID; for example, CloseButton becomes
        // Login.PhoneRegister.CloseButton.
        fun element(name: String, text: String, hint: String?, handler: (JSONObject, INormalCallback) -> Unit) =
            manager.registerElement(ComboElementFactory.baseElement("$ID.$name", handler, text, true, hint))
        element("CloseButton", "", null) { _, _ -> ReplaceableUIManager.closeUserInterface(ID) }
        // Both inputs have no-op handlers; their values reach the buttons in json as phoneNumber
        // and captcha.
        element("PhoneNumberInput", "", MDKTools.getString("input_phone_number")) { _, _ -> }
        element("CaptchaInput", "", MDKTools.getString("input_code_number")) { _, _ -> }
        element("GetCaptchaButton", MDKTools.getString("input_get_code"), null) { json, callback ->
            presenter.getCaptcha(json.optString("phoneNumber"), object : NewPhoneRegisterPresenter.IPhoneCaptchaCallback {
                override fun onSuccess() = callback.onSuccess("")

                // A failure reaches the element as code -1 with an empty Exception.
                override fun onFailed() = callback.onFailed(-1, Exception())
            })
        }
        // The checked state kept on the element is what the register button reads later.
        element("UserAgreementCheckBox", MDKTools.getString("user_agreement_notice"), null) { json, _ ->
            manager.getElement("$ID.UserAgreementCheckBox")?.isChecked = json.optBoolean("checked")
        }
        // Agreement counts as accepted only if the checkbox element exists and was last set
        // checked; a missing element counts as unchecked.
        element("RegisterButton", MDKTools.getString("register_now"), null) { json, _ ->
            presenter.login(json.optString("phoneNumber"), json.optString("captcha"), true,
                manager.getElement("$ID.UserAgreementCheckBox")?.isChecked == true)
        }
        ReplaceableUIManager.showUserInterface(ID)
    }
}

/**
 * Host screen model for Login.PhoneRegister.
 */
class NewPhoneRegisterActivity(sdkActivity: SdkActivity, intent: Intent) : BaseInterfaceActivity("Login.PhoneRegister", sdkActivity, intent)
