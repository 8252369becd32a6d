package com.landaRen.sdk.platform.module.login

import com.landaRen.sdk.platform.common.third.TapTapManager
import com.landaRen.sdk.platform.module.login.auth.AuthLoginManager
import com.landaRen.sdk.platform.module.register.NewPhoneRegisterPresenter
import com.landaren.combo.plugin.ui.BaseInterfacePresenter
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import org.json.JSONObject

/**
 * The phone login screen. Its requests and checks are those of phone register (the code reply
 * tells the server whether the number logs in or registers), so the register presenter does the
 * work on this screen's values.
 */
class NewPhoneLoginPresenter(currentInterfaceId: String) : BaseInterfacePresenter(currentInterfaceId) {
    interface IPhoneCaptchaCallback : NewPhoneRegisterPresenter.IPhoneCaptchaCallback

    interface IPhoneLoginCallback : NewPhoneRegisterPresenter.IPhoneLoginCallback

    private val registerPresenter = NewPhoneRegisterPresenter(currentInterfaceId)

    fun getCaptcha(json: JSONObject, callback: IPhoneCaptchaCallback) {
        registerPresenter.getCaptcha(json.optString("phoneNumber"), callback)
    }

    fun login(json: JSONObject, isRegister: Boolean, callback: IPhoneLoginCallback) {
        val checkBox = ReplaceableUIManager.getInterfaceEvent(currentInterfaceId).elementsManager()
            .getElement("$currentInterfaceId.UserAgreementCheckBox")
        registerPresenter.login(json.optString("phoneNumber"), json.optString("captcha"), isRegister, checkBox?.isChecked == true, callback)
    }

    fun tapTapLogin() = TapTapManager.getInstance().login()

    fun authLogin() = AuthLoginManager.openAuthLoginView()

    override fun onDestroy() {
        super.onDestroy()
        registerPresenter.onDestroy()
    }
}
