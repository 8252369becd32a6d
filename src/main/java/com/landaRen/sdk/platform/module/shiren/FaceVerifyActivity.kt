/*
 * Runs a face check for the current account. verifyRealPerson returns a certify_id, and
 * FaceLiveness checks the face in the current activity. Its certify id and passed flag then go to
 * confirmRealPerson. If confirm succeeds, LoginManager gets the login result; an error from either
 * request reports a login failure.
 */
package com.landaRen.sdk.platform.module.shiren

import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.support.http.APIException
import com.landaren.liveness.FaceLiveness
import com.torvinor.module.platform.http.ProgressSubscriber
import com.torvinor.openapi.ComboApplication

/**
 * The face check a login may need: the server starts it (verifyRealPerson gives a certify id), the
 * liveness provider checks the player's face, the server takes the result (confirmRealPerson), and
 * the login concludes or fails on its answer.
 */
class FaceVerifyActivity {
    companion object {
        fun navigate(entity: PhoneLoginEntity) {
            // Without a current account nothing happens: no request, no result and no failure.
            val account = MDKConfig.getInstance().currentAccount ?: return
            // A failure reports an APIException's code, or -1 for any other error, together with
            // the message.
            val failed = { e: Throwable -> LoginManager.getInstance().loginFailed((e as? APIException)?.code ?: -1, e.message) }
            AccountService.request("verifyRealPerson", mapOf("uid" to account.uid, "token" to account.token), Map::class.java)
                .subscribe(object : ProgressSubscriber<Map<*, *>>() {
                    // certify_id is passed as a string, or null if the reply lacks it.
                    override fun call(t: Map<*, *>) = FaceLiveness.start(ComboApplication.getCurrentActivity(), t["certify_id"]?.toString()) { certifyId, passed ->
                        val params = mapOf("uid" to account.uid, "token" to account.token, "certify_id" to certifyId, "passed" to passed)
                        AccountService.request("confirmRealPerson", params, Any::class.java).subscribe(object : ProgressSubscriber<Any?>() {
                            override fun call(t: Any?) = LoginManager.getInstance().loginResult(account.uid, account.token, false)

                            // super.onError runs before the login failure is reported, as it also
                            // does for the first request.
                            override fun onError(e: Throwable) {
                                super.onError(e)
                                failed(e)
                            }
                        })
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        failed(e)
                    }
                })
        }
    }
}
