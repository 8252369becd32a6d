/*
 * Sends reactivateAccount for MDKConfig's loggingAccount, with its uid and token plus any code, or
 * mac_key and kid, carried in the screen's Intent. On success loggingAccount is cleared, the
 * callback is told and the screen closes. After that, either the guest phone bind on
 * Login.PhoneBind resumes, or the account is saved as current and LoginManager gets the login
 * result. On error the callback gets -1 and the exception.
 */
package com.landaRen.sdk.platform.module.login.reactive

import android.content.Intent
import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.bind.NewGuestBindPhoneActivity
import com.landaRen.sdk.platform.module.bind.NewGuestBindPhonePresenter
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.BaseInterfacePresenter
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.torvinor.module.platform.http.ProgressSubscriber

/** Reactivates the closed account that a login or a guest's bind found (MDKConfig's logging account), then that login or bind goes on. */
class NewReactivatePresenter(currentInterfaceId: String) : BaseInterfacePresenter(currentInterfaceId) {
    /**
     * Without a logging account nothing happens, and the callback is not called either.
     */
    fun reactivate(extraData: Intent?, callback: INormalCallback?) {
        val account = MDKConfig.getInstance().loggingAccount ?: return
        val params = mutableMapOf<String, Any?>("uid" to account.uid, "token" to account.token)
        extraData?.getStringExtra("code")?.let { params["code"] = it }
        // kid is added only together with mac_key; if the extras lack kid, it is sent as null.
        extraData?.getStringExtra("mac_key")?.let {
            params["mac_key"] = it
            params["kid"] = extraData.getStringExtra("kid")
        }
        compositeSubscription.add(AccountService.request("reactivateAccount", params, Any::class.java)
            .subscribe(object : ProgressSubscriber<Any?>() {
                override fun call(t: Any?) {
                    // Cleared before anything else, so the account no longer stands as the one
                    // waiting for reactivation.
                    MDKConfig.getInstance().loggingAccount = null
                    callback?.onSuccess("")
                    ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                    // back_model names the screen that opened this one; the guest bind screen's
                    // name means this is a bind, not a login.
                    if (extraData?.getStringExtra("back_model") == NewGuestBindPhoneActivity::class.java.name) {
                        // a guest's bind found the account closed: the bind goes on with it
                        (ReplaceableUIManager.getInterfaceEvent("Login.PhoneBind").getLifecyclePresenter() as NewGuestBindPhonePresenter).startBinding()
                        return
                    }
                    // The account that saveOrUpdate returns becomes current. The last loginResult
                    // flag is true only for type 3, the type guest logins use.
                    MDKConfig.getInstance().currentAccount = DBManager.getInstance().saveOrUpdate(account)
                    LoginManager.getInstance().loginResult(account.uid, account.token, account.type == 3)
                }

                // super.onError handles the error first, then the callback's onFailed runs with
                // -1.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    callback?.onFailed(-1, e)
                }
            }))
    }
}
