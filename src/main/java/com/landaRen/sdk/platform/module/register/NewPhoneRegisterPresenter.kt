/*
 * Drives the phone-number register screen. It checks a mobile number, runs a human-verification
 * step, requests an SMS code, and then submits the number and code to log in or register.
 * getCaptcha hands the verification header to realGetCaptcha, whose response stores actionType.
 * login sends nothing until actionType is non-empty, so a successful code request must come first.
 * After a successful login the account is saved as current and control goes to one of
 * reactivation, real-name binding, real-name change, face verification or the normal login result,
 * each of which closes this interface. Every method first checks m__m so that a RuntimeDirector
 * can take over its body.
 */
package com.landaRen.sdk.platform.module.register

import android.text.TextUtils
import com.torvinor.module.platform.http.ProgressSubscriber
import com.torvinor.module.platform.trace.MDKTracker
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.callback.RealNameCallback
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.ManMachineVerify
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.LoginOrRegistCaptchaResp
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.login.PhoneLoginModel
import com.landaRen.sdk.platform.module.login.reactive.ReactivateManager
import com.landaRen.sdk.platform.module.other.LoginSuccessTipsManager
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameManager
import com.landaRen.sdk.platform.module.shiren.FaceVerifyActivity
import com.landaRen.support.utils.Tools
import com.landaren.combo.plugin.ui.BaseInterfacePresenter
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * actionType and model persist across calls, so the same presenter instance must handle both the
 * code request and the later login for a number.
 */
class NewPhoneRegisterPresenter(currentInterfaceId: String) : BaseInterfacePresenter(currentInterfaceId) {

    /**
     * Tells the view how a code request ended. onSuccess follows a successful response and
     * onFailed follows an error. Neither is called when the local input checks reject the number.
     */
    interface IPhoneCaptchaCallback {
        fun onSuccess()

        fun onFailed()
    }

    /**
     * Outcome of a login request. onSuccess fires before the account is saved and before any
     * follow-up screen opens. Input-check failures call neither method.
     */
    interface IPhoneLoginCallback {
        fun onSuccess()

        fun onFailed()
    }

    /**
     * Action returned with the last code, compared below against "Login" and "Regist". It starts
     * empty and is reset to empty when a code request fails. login treats empty or null as meaning
     * no code was requested.
     */
    @JvmField
    var actionType: String? = ""

    /**
     * Source of the code and phone-login requests. Both return observables that are subscribed to
     * here.
     */
    @JvmField
    var model = PhoneLoginModel()

    /**
     * Validates the number locally, then opens the human-verification step. The code request
     * itself is sent only from passed. An empty number gives the phone_empty toast and a malformed
     * one gives invaild_phone, and in both cases the callback is not called.
     */
    fun getCaptcha(mobile: String?, callback: IPhoneCaptchaCallback?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, mobile, callback)
        } else {
            // Traced before validation, so rejected input is still counted as a request.
            MDKTracker.trace(MDKTracker.REGISTER_CAPTCHA)
            if (TextUtils.isEmpty(mobile)) {
                ReplaceableUIManager.showToast(MDKTools.getString("phone_empty"))
                return
            }
            if (!Tools.isPhone(mobile)) {
                ReplaceableUIManager.showToast(MDKTools.getString("invaild_phone"))
                return
            }
            // This callback implements only passed, so the code request runs only after
            // verification passes, using the header it returns.
            ManMachineVerify.verify(
                ComboApplication.getCurrentActivity(), "/shield/api/loginCaptcha",
                "login", null, mobile, null,
                object : ManMachineVerify.MMVerifyCallback {
                    @JvmField
                    var m__m: RuntimeDirector? = null

                    override fun passed(header: String) {
                        val runtimeDirector = m__m
                        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                            runtimeDirector.invocationDispatch(0, this, header)
                        } else {
                            realGetCaptcha(mobile, header, callback)
                        }
                    }
                }
            )
        }
    }

    /**
     * Sends the code request with the verification header. On a response it records actionType for
     * the later login.
     */
    private fun realGetCaptcha(mobile: String?, verifyHeader: String, callback: IPhoneCaptchaCallback?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, mobile, verifyHeader, callback)
        } else {
            val subscription = model.sendCaptcha(mobile, verifyHeader).subscribe(object :
                ProgressSubscriber<LoginOrRegistCaptchaResp?>() {
                @JvmField
                var m__m: RuntimeDirector? = null

                // Text shown by the progress subscriber while the code request is pending.
                override fun getNoticeText(): String {
                    val runtimeDirector = m__m
                    if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                        return runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY) as String
                    }
                    return MDKTools.getString("phone_message_request")
                }

                override fun call(loginOrRegistCaptchaResp: LoginOrRegistCaptchaResp?) {
                    val runtimeDirector = m__m
                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                        runtimeDirector.invocationDispatch(0, this, loginOrRegistCaptchaResp)
                    } else {
                        ReplaceableUIManager.showToast(MDKTools.getString("captcha_success"), "positive")
                        // A null response leaves actionType null, which login then treats the same
                        // as no code requested.
                        actionType = loginOrRegistCaptchaResp?.action
                        // "Login" means the number already has an account. The user gets an extra
                        // phone_registered toast after the success toast, and login will then send
                        // "Login" as the action.
                        if ("Login" == actionType) {
                            ReplaceableUIManager.showToast(MDKTools.getString("phone_registered"))
                        }
                        callback?.onSuccess()
                        MDKTracker.trace(MDKTracker.REGISTER_CAPTCHA_SUCCESS)
                    }
                }

                override fun onError(e: Throwable) {
                    val runtimeDirector = m__m
                    if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
                        runtimeDirector.invocationDispatch(2, this, e)
                    } else {
                        super.onError(e)
                        // Clearing actionType means a new successful code request is needed before
                        // login can proceed, even if an earlier request had succeeded.
                        actionType = ""
                        callback?.onFailed()
                        MDKTracker.trace(MDKTracker.REGISTER_CAPTCHA_FAILED)
                    }
                }
            })
            // Added to the inherited compositeSubscription together with the presenter's other
            // requests.
            compositeSubscription.add(subscription)
        }
    }

    /**
     * Shortest overload. isRegister defaults to false, which sends 1 rather than 2 to the
     * real-name step, and no callback is used.
     */
    fun login(mobile: String?, captcha: String, checked: Boolean) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, mobile, captcha, checked)
        } else {
            login(mobile, captcha, false, checked)
        }
    }

    fun login(mobile: String?, captcha: String, isRegister: Boolean, checked: Boolean) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            runtimeDirector.invocationDispatch(3, this, mobile, captcha, isRegister, checked)
        } else {
            login(mobile, captcha, isRegister, checked, null)
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns: empty
     * number, malformed number, empty code, code not exactly six characters, no earlier code
     * request, agreement not checked. For example, a five-digit code on a valid number gives
     * invaild_captcha even if no code was ever requested.
     */
    fun login(mobile: String?, captcha: String, isRegister: Boolean, checked: Boolean, callback: IPhoneLoginCallback?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            runtimeDirector.invocationDispatch(4, this, mobile, captcha, isRegister, checked, callback)
        } else {
            MDKTracker.trace(MDKTracker.REGISTER_REQUEST)
            if (TextUtils.isEmpty(mobile)) {
                ReplaceableUIManager.showToast(MDKTools.getString("phone_empty"))
                return
            }
            if (!Tools.isPhone(mobile)) {
                ReplaceableUIManager.showToast(MDKTools.getString("invaild_phone"))
                return
            }
            if (TextUtils.isEmpty(captcha)) {
                ReplaceableUIManager.showToast(MDKTools.getString("captcha_empty"))
                return
            }
            if (captcha.length != 6) {
                ReplaceableUIManager.showToast(MDKTools.getString("invaild_captcha"))
                return
            }
            if (TextUtils.isEmpty(actionType)) {
                ReplaceableUIManager.showToast(MDKTools.getString("no_captcha"))
                return
            }
            if (!checked) {
                ReplaceableUIManager.showToast(MDKTools.getString("read_user_agreement_first"))
                return
            }
            // actionType, taken from the code response, tells the server whether this is a login
            // or a registration.
            val subscription = model.phoneLogin(mobile, captcha, actionType).subscribe(object :
                ProgressSubscriber<PhoneLoginEntity>() {
                @JvmField
                var m__m: RuntimeDirector? = null

                override fun getNoticeText(): String {
                    val runtimeDirector = m__m
                    if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                        return runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY) as String
                    }
                    return MDKTools.getString("login_request")
                }

                override fun call(entity: PhoneLoginEntity) {
                    val runtimeDirector = m__m
                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                        runtimeDirector.invocationDispatch(0, this, entity)
                    } else {
                        MDKTracker.trace(MDKTracker.REGISTER_REQUEST_SUCCESS)
                        callback?.onSuccess()
                        // A "Regist" action marks the account as new. The login name becomes the
                        // typed number and the type is set to 1.
                        val account =
                            entity.account.toAccount()
                        if ("Regist" == actionType) {
                            account.setNewAccount()
                        }
                        account.setLoginAccount(mobile)
                        account.setType(1)
                        // The account returned by saveOrUpdate, not the local object, becomes the
                        // current account.
                        MDKConfig.getInstance()
                            .setCurrentAccount(DBManager.getInstance().saveOrUpdate(account))
                        // The login UI is closed before any branch runs, so every follow-up screen
                        // opens without it.
                        LoginManager.getInstance().closeLoginUI()
                        // Reactivation takes priority over all real-name checks. The account is
                        // stored as the logging account and the reactivation flow receives the
                        // phone-login activity's class name.
                        if (entity.isReactivateRequired) {
                            MDKConfig.getInstance().setLoggingAccount(account)
                            ReactivateManager.navigate("com.landaRen.sdk.platform.module.login.NewPhoneLoginActivity")
                            ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                        } else {
                            if (entity.needBindRealName()) {
                                // Set to 1 for a login and 2 when isRegister is true. For example,
                                // the three-argument login always passes 1.
                                var realNameType = 1
                                if (isRegister) {
                                    realNameType = 2
                                }
                                RealNameManager.getInstance().open(
                                    object : RealNameCallback {
                                        @JvmField
                                        var m__m: RuntimeDirector? = null

                                        override fun onSuccess() {
                                            val runtimeDirector = m__m
                                            if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                                                runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
                                            }
                                        }

                                        override fun onFailed() {
                                            val runtimeDirector = m__m
                                            if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                                                runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY)
                                            }
                                        }
                                    }, realNameType
                                )
                                ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                            } else if (entity.needModifyRealName()) {
                                ModifyRealNameManager.open(entity)
                                ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                            } else if (entity.needRealPerson()) {
                                FaceVerifyActivity.navigate(entity)
                                ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                            } else {
                                LoginManager.getInstance().loginResult(entity.account.uid, entity.account.token, false)
                                LoginSuccessTipsManager.getInstance().showOld()
                                ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                            }
                        }
                    }
                }

                // Returns right after dispatching, so the base onNext is skipped when redirected.
                override fun onNext(phoneLoginEntity: PhoneLoginEntity) {
                    val runtimeDirector = m__m
                    if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
                        runtimeDirector.invocationDispatch(2, this, phoneLoginEntity)
                        return
                    }
                    super.onNext(phoneLoginEntity)
                }

                override fun onError(e: Throwable) {
                    val runtimeDirector = m__m
                    if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
                        runtimeDirector.invocationDispatch(3, this, e)
                    } else {
                        super.onError(e)
                        // actionType is kept after a failed login, so the user can retry without
                        // requesting a new code.
                        callback?.onFailed()
                        MDKTracker.trace(MDKTracker.REGISTER_REQUEST_FAILED)
                    }
                }
            })
            compositeSubscription.add(subscription)
        }
    }

    /**
     * Class-wide director checked at the top of every presenter method. Each method passes its own
     * index (0 to 4) and its arguments. The anonymous objects hold their own separate m__m fields.
     */
    companion object {
        // Hotfix redirect hook
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
