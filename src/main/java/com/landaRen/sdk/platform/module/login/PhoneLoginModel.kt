package com.landaRen.sdk.platform.module.login

import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.entity.LoginOrRegistCaptchaResp
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import rx.Observable

/** The phone sign-in requests: a code to the number, then the number and code (login or register, as the code reply said). */
class PhoneLoginModel {
    fun sendCaptcha(mobile: String?, header: String): Observable<LoginOrRegistCaptchaResp> =
        AccountService.request("loginCaptcha", mapOf("mobile" to mobile), LoginOrRegistCaptchaResp::class.java, header)

    fun phoneLogin(mobile: String?, captcha: String, action: String?): Observable<PhoneLoginEntity> =
        AccountService.request(
            "loginMobile", HttpCompleteUtils.completeNotSign(mutableMapOf("mobile" to mobile, "captcha" to captcha, "action" to action)),
            PhoneLoginEntity::class.java
        )
}
