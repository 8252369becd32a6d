package com.landaRen.sdk.platform.module.bind

import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.entity.LoginOrRegistCaptchaResp
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.login.PhoneLoginModel
import rx.Observable

/** The guest bind's requests: the phone sign-in's code and login, then the bind of the guest to that account. */
class GuestBindPhoneModel {
    private val phoneLoginModel = PhoneLoginModel()

    fun sendCaptcha(mobile: String, header: String?): Observable<LoginOrRegistCaptchaResp> = phoneLoginModel.sendCaptcha(mobile, header ?: "")

    fun phoneLogin(mobile: String, captcha: String?, action: String): Observable<PhoneLoginEntity> =
        phoneLoginModel.phoneLogin(mobile, captcha ?: "", action)

    fun bind(params: Map<String, Any?>): Observable<Any?> = AccountService.request("bind", params, Any::class.java).map<Any?> { it }
}
