/*
 * Builds and shows the two phone bind screens. It registers their elements with
 * ReplaceableUIManager and ties each button to a handler. The guest flow keeps the caller's
 * BindCallback in a field, so bindSuccessTips or callbackFailed can report once later and then
 * clear it. The safe-phone flow keeps its callback only in the closures of its elements. Buttons
 * read the typed values from their JSON under phoneNumber and captcha.
 */
package com.landaRen.sdk.platform.module.bind

import android.content.Intent
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.callback.BindCallback
import com.landaRen.sdk.platform.common.SdkScreenEvent
import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.ComboElementFactory
import com.landaren.combo.plugin.ui.IActivityLikeListener
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.torvinor.module.platform.CommonPresenter
import com.torvinor.module.platform.http.ProgressSubscriber
import org.json.JSONObject

/**
 * Phone binds: a guest's phone (Login.PhoneBind, run by NewGuestBindPhonePresenter; the bound
 * account replaces the guest) or a safe phone for a signed-in account (Login.SafePhoneBind). The
 * caller's BindCallback hears how it ended.
 */
class BindManager {
    /**
     * There is one shared instance, so a callback stored by guestBindPhone is the one that later
     * calls to bindSuccessTips or callbackFailed reach.
     */
    companion object {
        /**
         * Interface ids. Every element id on a screen is its interface id, a dot and a suffix, for
         * example Login.PhoneBind.BindButton.
         */
        private const val PHONE_BIND = "Login.PhoneBind"
        private const val SAFE_PHONE_BIND = "Login.SafePhoneBind"
        private val instance = BindManager()

        @JvmStatic
        fun getInstance(): BindManager = instance
    }

    /**
     * Set by guestBindPhone and cleared on the first report, so a second report finds null and
     * does nothing. A new guestBindPhone replaces any callback that has not yet been told.
     */
    private var callback: BindCallback? = null

    private fun IElementsManager.element(id: String, text: String, hint: String?, handler: (JSONObject, INormalCallback) -> Unit) =
        registerElement(ComboElementFactory.baseElement(id, handler, text, true, hint))

    /**
     * Adds the phone and code inputs under id.PhoneNumberInput and id.CaptchaInput. Their handlers
     * do nothing; the buttons take phoneNumber and captcha from the JSON they receive.
     */
    private fun IElementsManager.phoneAndCode(id: String) {
        element("$id.PhoneNumberInput", "", MDKTools.getString("input_phone_number")) { _, _ -> }
        element("$id.CaptchaInput", "", MDKTools.getString("input_code_number")) { _, _ -> }
    }

    /** Shows the guest's phone bind screen with [notice] on top. */
    fun guestBindPhone(callback: BindCallback, notice: String?) {
        this.callback = callback
        // The code and login requests of this screen go through this presenter, which the button
        // handlers below call.
        val presenter = NewGuestBindPhonePresenter(PHONE_BIND)
        // Registering returns the elements manager. The elements go into it before the screen is
        // shown at the end.
        val manager = ReplaceableUIManager.registerDefaultInterfaceImpl(
            SdkScreenEvent(PHONE_BIND, presenter, NewGuestBindPhoneActivity::class.java.name)
        )
        // A null notice shows as empty text.
        manager.element("$PHONE_BIND.Notice", notice ?: "", null) { _, _ -> }
        manager.phoneAndCode(PHONE_BIND)
        // The presenter's result is passed on to the element's callback: success with an empty
        // string, failure with code -1 and no throwable.
        manager.element("$PHONE_BIND.GetCaptchaButton", MDKTools.getString("input_get_code"), null) { json, cb ->
            presenter.getCaptcha(json.optString("phoneNumber"), object : NewGuestBindPhonePresenter.IGetCaptchaCallback {
                override fun onSuccess() = cb.onSuccess("")

                override fun onFailed() = cb.onFailed(-1, null)
            })
        }
        // The element's own callback is not used here. The outcome reaches the caller through the
        // stored BindCallback.
        manager.element("$PHONE_BIND.BindButton", MDKTools.getString("bind_phone"), null) { json, _ ->
            presenter.login(json.optString("phoneNumber"), json.optString("captcha"))
        }
        ReplaceableUIManager.showUserInterface(PHONE_BIND)
    }

    /** The guest [guestUid] is now the account [uid] ([loginAccount]). */
    fun bindSuccessTips(loginAccount: String?, guestUid: String, uid: String, token: String?) {
        // bind_success is a format string; String.format prints a null loginAccount as the word
        // null.
        ReplaceableUIManager.showToast(String.format(MDKTools.getString("bind_success"), loginAccount), "positive")
        // The guest uid comes first, then the new uid; the safe-phone flow passes the same uid for
        // both.
        callback?.onSuccess(guestUid, uid, token)
        callback = null
    }

    fun callbackFailed() {
        // Reports the bind_cancel text, whatever made the bind stop.
        callback?.onFailed(MDKTools.getString("bind_cancel"))
        callback = null
    }

    /** Shows the safe phone bind screen for the account [uid]: a code to the phone (mobileCaptcha), then bindMobile. */
    fun bindSafePhone(callback: BindCallback, uid: String, token: String?, email: String?) {
        // A plain CommonPresenter is used; the handlers below make the requests themselves.
        val event = SdkScreenEvent(SAFE_PHONE_BIND, CommonPresenter(SAFE_PHONE_BIND), SafePhoneBindActivity::class.java.name)
        val manager = ReplaceableUIManager.registerDefaultInterfaceImpl(event)
        // Shared by back and the close button: close the screen, then fail the callback with
        // bind_cancel.
        val cancel = {
            ReplaceableUIManager.closeUserInterface(SAFE_PHONE_BIND)
            callback.onFailed(MDKTools.getString("bind_cancel"))
        }
        event.registerActivityLikeListener(object : IActivityLikeListener {
            override fun onBackPressed() = cancel()
        })
        manager.element("$SAFE_PHONE_BIND.Notice", MDKTools.getString("safe_phone_notice"), null) { _, _ -> }
        manager.phoneAndCode(SAFE_PHONE_BIND)
        // Only success is handled here, with a toast. A failed code request leaves the screen open
        // and does not call the caller's callback.
        manager.element("$SAFE_PHONE_BIND.GetCaptchaButton", MDKTools.getString("input_get_code"), null) { json, _ ->
            AccountService.request("mobileCaptcha", mapOf("uid" to uid, "token" to token, "mobile" to json.optString("phoneNumber")), Any::class.java)
                .subscribe(object : ProgressSubscriber<Any?>() {
                    override fun call(t: Any?) = ReplaceableUIManager.showToast(MDKTools.getString("captcha_success"), "positive")
                })
        }
        manager.element("$SAFE_PHONE_BIND.BindButton", MDKTools.getString("bind_phone"), null) { json, _ ->
            val params = mapOf("uid" to uid, "token" to token, "mobile" to json.optString("phoneNumber"), "captcha" to json.optString("captcha"))
            AccountService.request("bindMobile", params, Any::class.java).subscribe(object : ProgressSubscriber<Any?>() {
                override fun call(t: Any?) {
                    ReplaceableUIManager.closeUserInterface(SAFE_PHONE_BIND)
                    // The account keeps its uid, so that uid is passed as both the old and the new
                    // one.
                    callback.onSuccess(uid, uid, token)
                }
            })
        }
        manager.element("$SAFE_PHONE_BIND.CloseButton", "", null) { _, _ -> cancel() }
        ReplaceableUIManager.showUserInterface(SAFE_PHONE_BIND)
    }
}

/**
 * Hosts the screen whose id matches SAFE_PHONE_BIND.
 */
class SafePhoneBindActivity(sdkActivity: SdkActivity, intent: Intent) : BaseInterfaceActivity("Login.SafePhoneBind", sdkActivity, intent)
