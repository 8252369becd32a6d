package com.landaRen.sdk.platform.module.shiren

import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.support.http.APIException
import com.torvinor.module.platform.http.ProgressSubscriber

/**
 * The face check a login may need. The liveness provider is not in this build: the server is asked
 * for the account's result (verifyRealPerson), and the login concludes or fails on its answer.
 */
class FaceVerifyActivity {
    companion object {
        fun navigate(entity: PhoneLoginEntity) {
            val account = MDKConfig.getInstance().currentAccount ?: return
            AccountService.request("verifyRealPerson", mapOf("uid" to account.uid, "token" to account.token), Any::class.java)
                .subscribe(object : ProgressSubscriber<Any?>() {
                    override fun call(t: Any?) = LoginManager.getInstance().loginResult(account.uid, account.token, false)

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        LoginManager.getInstance().loginFailed((e as? APIException)?.code ?: -1, e.message)
                    }
                })
        }
    }
}
