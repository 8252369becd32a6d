/*
 * Serves the account-and-password screen. login checks the input, encrypts the password and signs
 * in. When the reply arrives it closes the login UI and hands the reply to concludeLogin.
 * concludeLogin takes the screen to return to as a parameter. It either parks the account for
 * reactivation, or saves it as current and then starts the one pending step or finishes the login.
 * TapTap and auth-ticket logins are passed to their managers.
 */
package com.landaRen.sdk.platform.module.login

import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.third.TapTapManager
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.login.auth.AuthLoginManager
import com.landaRen.sdk.platform.module.login.reactive.ReactivateManager
import com.landaRen.sdk.platform.module.other.LoginSuccessTipsManager
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameManager
import com.landaRen.sdk.platform.module.shiren.FaceVerifyActivity
import com.landaRen.support.utils.RSAUtils
import com.landaren.combo.plugin.ui.BaseInterfacePresenter
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.torvinor.module.platform.http.ProgressSubscriber
import com.torvinor.module.platform.trace.MDKTracker
import org.json.JSONObject

/** The account-and-password screen: the password goes RSA-encrypted with the key loginByAccount uses. */
class NewAccountLoginPresenter(currentInterfaceId: String) : BaseInterfacePresenter(currentInterfaceId) {
    companion object {
        /**
         * Passed to RSAUtils.encryptByPublicKey together with the password.
         */
        private const val PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDDvekdPMHN3AYhm/vktJT+YJr7cI5DcsNKqdsx5DZX0gDuWFuIjzdwButrIYPNmRJ1G8ybDIF7oDW2eEpm5sMbL9zs\n9ExXCdvqrn51qELbqj0XxtMTIpaCHFSI50PfPpTFV9Xt/hmyVwokoOXFlAEgCn+Q\nCgGs52bFoYMtyi+xEQIDAQAB\n"

        /**
         * What a sign-in reply still asks before the login concludes, in order: reactivation (back to
         * [backModel]), a new-device grant, a real name, a real-name change, a face check.
         */
        fun concludeLogin(entity: PhoneLoginEntity, account: Account, backModel: String) {
            // Reactivation comes before every other flag. The account is kept as the logging
            // account, is not saved, and nothing else is checked.
            if (entity.isReactivateRequired) {
                MDKConfig.getInstance().loggingAccount = account
                ReactivateManager.navigate(backModel)
                return
            }
            // The result of saveOrUpdate becomes the current account before any further step
            // starts.
            MDKConfig.getInstance().currentAccount = DBManager.getInstance().saveOrUpdate(account)
            val login = entity.account
            when {
                // Only the first true flag acts; for example, a reply wanting both a device grant
                // and a real name starts the device check only. The two booleans tell whether a
                // mobile and a safe mobile are present.
                entity.isDeviceGrantRequired -> LoginManager.getInstance().startLoginVerify(
                    MDKConfig.getInstance().activity, login.verifyMobile, login.verifyType,
                    !login.mobile.isNullOrEmpty(), !login.safeMobile.isNullOrEmpty(), entity
                )
                entity.needBindRealName() -> RealNameManager.getInstance().open(1)
                entity.needModifyRealName() -> ModifyRealNameManager.open(entity)
                entity.needRealPerson() -> FaceVerifyActivity.navigate(entity)
                else -> {
                    // The last argument is true only for type 3, the guest login.
                    LoginManager.getInstance().loginResult(account.uid, account.token, account.type == 3)
                    LoginSuccessTipsManager.getInstance().showOld()
                }
            }
        }
    }

    fun login(json: JSONObject, isChecked: Boolean) {
        val account = json.optString("account")
        val password = json.optString("password")
        // Checks run in order and only the first failure is reported: an empty account, then an
        // empty password, then an unticked agreement.
        val refusal = when {
            account.isEmpty() -> "input_account"
            password.isEmpty() -> "input_password"
            !isChecked -> "read_user_agreement_first"
            else -> null
        }
        if (refusal != null) {
            ReplaceableUIManager.showToast(MDKTools.getString(refusal), "negative")
            return
        }
        // Traced before the request; the reply and the error paths trace 6 and 7 with the same
        // first argument.
        MDKTracker.traceLogin(2, 5)
        // is_crypto is sent as true alongside the encrypted password.
        val params = mutableMapOf<String, Any?>(
            "account" to account, "password" to RSAUtils.encryptByPublicKey(password, PUBLIC_KEY), "is_crypto" to true
        )
        // completeNotSign fills in the parameters. The subscription is added to the presenter's
        // compositeSubscription.
        compositeSubscription.add(AccountService.login(null, HttpCompleteUtils.completeNotSign(params))
            .subscribe(object : ProgressSubscriber<PhoneLoginEntity>() {
                override fun call(entity: PhoneLoginEntity) {
                    MDKTracker.traceLogin(2, 6)
                    val saved = entity.account.toAccount()
                    // toAccount leaves the login account name and the type unset, so the typed
                    // account and type 2 are set here.
                    saved.loginAccount = account
                    saved.type = 2
                    // The login UI closes before concludeLogin, which may open another screen.
                    LoginManager.getInstance().closeLoginUI()
                    // If reactivation is required, this activity is the screen to come back to.
                    concludeLogin(entity, saved, NewAccountLoginActivity::class.java.name)
                }

                override fun onError(e: Throwable) {
                    // super.onError runs the subscriber's usual error handling before the failure
                    // is traced.
                    super.onError(e)
                    MDKTracker.traceLogin(2, 7)
                }
            }))
    }

    fun tapTapLogin() = TapTapManager.getInstance().login()

    fun authLogin() = AuthLoginManager.openAuthLoginView()
}
