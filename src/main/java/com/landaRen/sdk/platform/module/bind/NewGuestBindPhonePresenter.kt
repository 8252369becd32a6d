/*
 * Drives binding a guest to a phone account in order: validate the number, pass man-machine
 * verification, request a captcha, log in with phone and captcha, then bind. Login needs a captcha
 * first, because only a successful captcha response fills actionType. Login stores the phone
 * account in MDKConfig's tempAccount and then goes to reactivation, to real-name verification
 * (which reopens NewGuestBindPhoneActivity to call startBinding), or binds directly. Every request
 * is added to compositeSubscription, and each member runs its own body only when m__m does not
 * redirect its index.
 */
package com.landaRen.sdk.platform.module.bind

import android.content.Intent
import android.text.TextUtils
import com.torvinor.module.platform.http.ProgressSubscriber
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.callback.PhoneLoginEntityProgressSubscriber
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.config.ManMachineVerify
import com.landaRen.sdk.platform.entity.LoginOrRegistCaptchaResp
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.init.InitManager
import com.landaRen.sdk.platform.module.login.reactive.ReactivateManager
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaRen.support.utils.Tools
import com.landaren.combo.plugin.ui.BaseInterfacePresenter
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

internal class NewGuestBindPhonePresenter(
        currentInterfaceId: String
) : BaseInterfacePresenter(currentInterfaceId) {
    /**
     * Issues the captcha, phone-login and bind requests; the callbacks below handle their results.
     */
    @JvmField
    var model: GuestBindPhoneModel = GuestBindPhoneModel()

    /**
     * Holds the action from the last captcha response. An empty value means no captcha has been
     * obtained, and login then stops with the "no_captcha" toast. It is reset to empty when a
     * captcha request fails.
     */
    var actionType: String = ""
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                return runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as String
            }
            return field
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                runtimeDirector.invocationDispatch(1, this, value)
                return
            }
            field = value
        }

    /**
     * An empty or invalid number shows a toast and returns without touching the callback.
     * Otherwise man-machine verification runs for "/shield/api/loginCaptcha", and the captcha
     * request is sent only after it passes.
     */
    fun getCaptcha(mobile: String?, callback: IGetCaptchaCallback) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, mobile, callback)
        } else {
            if (TextUtils.isEmpty(mobile)) {
                ReplaceableUIManager.showToast(MDKTools.getString("phone_empty"))
                return
            }
            if (!Tools.isPhone(mobile)) {
                ReplaceableUIManager.showToast(MDKTools.getString("invaild_phone"))
                return
            }

            ManMachineVerify.verify("/shield/api/loginCaptcha", "login", null, mobile, null, object : ManMachineVerify.MMVerifyCallback {
                @JvmField
                var m__m: RuntimeDirector? = null

                // The header from verification goes with the captcha request, together with the
                // number checked above.
                override fun passed(header: String?) {
                    val objectDirector = m__m
                    if (objectDirector != null && objectDirector.isRedirect(0)) {
                        objectDirector.invocationDispatch(0, this, header)
                    } else {
                        realGetCaptcha(mobile, header, callback)
                    }
                }
            })
        }
    }

    /**
     * Pairs the current (guest) account's uid with the uid and token of tempAccount. Login or the
     * real-name path must set tempAccount before this call. HttpCompleteUtils signs the parameter
     * map before model.bind sends it.
     */
    fun startBinding() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            runtimeDirector.invocationDispatch(3, this, *ArrayHelper.EMPTY)
        } else {
            val params: MutableMap<String, Any?> = HashMap()
            params["guest_id"] = MDKConfig.getInstance().currentAccount.uid
            params["device"] = MDKConfig.getInstance().gameConfig.deviceId
            params["aid"] = MDKConfig.getInstance().tempAccount.uid
            params["region"] = MDKConfig.getInstance().gameConfig.region
            params["token"] = MDKConfig.getInstance().tempAccount.token
            compositeSubscription.add(model.bind(HttpCompleteUtils.completeSign(params))
                    .subscribe(object : ProgressSubscriber<Any?>() {
                        @JvmField
                        var m__m: RuntimeDirector? = null

                        override fun call(t: Any?) {
                            val objectDirector = m__m
                            if (objectDirector != null && objectDirector.isRedirect(0)) {
                                objectDirector.invocationDispatch(0, this, t)
                            } else {
                                // These three values are read before temp2Current replaces the
                                // current account, because bindSuccessTips needs the old guest uid
                                // along with the new uid and token.
                                val guestUid = MDKConfig.getInstance().currentAccount.uid
                                val uid = MDKConfig.getInstance().tempAccount.uid
                                val token = MDKConfig.getInstance().tempAccount.token
                                MDKConfig.getInstance().temp2Current()
                                // The promoted account is saved and the guest record deleted, so
                                // the guest identity is not kept alongside the bound account.
                                DBManager.getInstance().saveOrUpdate(MDKConfig.getInstance().currentAccount)
                                DBManager.getInstance().deleteGuest()
                                // The bind callback fires only when the promoted account already
                                // has a mobile number, and the real-name callback only when it has
                                // an identity card. Both receive the new uid.
                                if (!TextUtils.isEmpty(MDKConfig.getInstance().currentAccount.mobile)) {
                                    InitManager.callBindCallback(uid)
                                }
                                // 判断身份证号
                                if (!TextUtils.isEmpty(MDKConfig.getInstance().currentAccount.identityCard)) {
                                    InitManager.callRealNameCallback(uid)
                                }
                                // 提示账号绑定成功
                                BindManager.getInstance().bindSuccessTips(MDKConfig.getInstance().currentAccount.loginAccount, guestUid, uid, token)
                                // 关闭界面
                                ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                            }
                        }

                        // Progress text shown while the bind request is running.
                        override fun getNoticeText(): String? {
                            val objectDirector = m__m
                            if (objectDirector != null && objectDirector.isRedirect(1)) {
                                return objectDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY) as String
                            } else {
                                return MDKTools.getString("bind_request")
                            }
                        }

                        override fun onError(e: Throwable) {
                            val objectDirector = m__m
                            if (objectDirector != null && objectDirector.isRedirect(2)) {
                                objectDirector.invocationDispatch(2, this, e)
                            } else {
                                // A failed bind discards the temporary account before the base
                                // error handling runs, so no stale credentials remain for a later
                                // startBinding.
                                MDKConfig.getInstance().tempAccount = null
                                super.onError(e)
                            }
                        }
                    }))
        }
    }

    /**
     * Called only from the verification callback in getCaptcha, which already rejected an empty
     * number. That is why the !! on mobile holds on this path.
     */
    private fun realGetCaptcha(
            mobile: String?,
            verifyHeader: String?,
            callback: IGetCaptchaCallback
    ) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            runtimeDirector.invocationDispatch(4, this, mobile, verifyHeader, callback)
        } else {
            compositeSubscription.add(model.sendCaptcha(mobile!!, verifyHeader).subscribe(object : ProgressSubscriber<LoginOrRegistCaptchaResp>() {
                @JvmField
                var m__m: RuntimeDirector? = null

                override fun call(loginOrRegistCaptchaResp: LoginOrRegistCaptchaResp) {
                    val objectDirector = m__m
                    if (objectDirector != null && objectDirector.isRedirect(0)) {
                        objectDirector.invocationDispatch(0, this, loginOrRegistCaptchaResp)
                    } else {
                        ReplaceableUIManager.showToast(MDKTools.getString("captcha_success"), "positive")
                        // Storing the response's action is what later allows login to proceed.
                        this@NewGuestBindPhonePresenter.actionType = loginOrRegistCaptchaResp.action
                        callback.onSuccess()
                    }
                }

                override fun getNoticeText(): String? {
                    val objectDirector = m__m
                    if (objectDirector != null && objectDirector.isRedirect(1)) {
                        return objectDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY) as String
                    } else {
                        return MDKTools.getString("phone_message_request")
                    }
                }

                // On failure the base handler runs, the view is told through onFailed, and
                // actionType is cleared so login refuses again until a new captcha arrives.
                override fun onError(e: Throwable) {
                    val objectDirector = m__m
                    if (objectDirector != null && objectDirector.isRedirect(2)) {
                        objectDirector.invocationDispatch(2, this, e)
                    } else {
                        super.onError(e)
                        callback.onFailed()
                        actionType = ""
                    }
                }
            }))
        }
    }

    /**
     * Checks run in this order, and the first failure shows a toast and returns: empty phone,
     * invalid phone, empty captcha, captcha length other than 6, and no actionType. For example, a
     * captcha of "12345" passes the empty check but stops at the length check with
     * "invaild_captcha".
     */
    fun login(mobile: String?, captcha: String?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            runtimeDirector.invocationDispatch(5, this, mobile, captcha)
        } else {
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
            if (captcha?.length != 6) {
                ReplaceableUIManager.showToast(MDKTools.getString("invaild_captcha"))
                return
            }
            if (TextUtils.isEmpty(actionType)) {
                ReplaceableUIManager.showToast(MDKTools.getString("no_captcha"))
                return
            }
            // The captcha is non-null here because the length check already required exactly 6
            // characters.
            compositeSubscription.add(model.phoneLogin(mobile!!, captcha, actionType)
                    .subscribe(object : PhoneLoginEntityProgressSubscriber(ComboApplication.getCurrentActivity()) {
                        @JvmField
                        var m__m: RuntimeDirector? = null

                        override fun call0(entity: PhoneLoginEntity) {
                            val objectDirector = m__m
                            if (objectDirector != null && objectDirector.isRedirect(0)) {
                                objectDirector.invocationDispatch(0, this, entity)
                            } else {
                                // The server account becomes the temporary account with the phone
                                // number as loginAccount and type 1. It also keeps the current
                                // account's loginTime.
                                val account = entity.account.toAccount()
                                account.loginAccount = mobile
                                account.type = 1
                                account.loginTime = MDKConfig.getInstance().currentAccount.loginTime
                                MDKConfig.getInstance().tempAccount = account

                                // For reactivation the account is also stored as loggingAccount.
                                // The flow is then handed over with this activity's class name and
                                // the screen closes, so binding does not start here.
                                if (entity.isReactivateRequired()) {
                                    MDKConfig.getInstance().loggingAccount = account
                                    ReactivateManager.navigate("com.landaRen.sdk.platform.module.bind.NewGuestBindPhoneActivity")
                                    ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                                    return
                                }

//              判断是否实名认证
                                if (entity.needBindRealName()) {
                                    // The intent carries the captcha, uid and token.
                                    // NewGuestBindPhoneActivity's init reads the "code" extra when
                                    // it is opened with from_model "real_name", then calls
                                    // startBinding.
                                    val intent = Intent()
                                    intent.putExtra("code", captcha)
                                    intent.putExtra("uid", account.uid)
                                    intent.putExtra("token", account.token)
                                    RealNameManager.getInstance().open("com.landaRen.sdk.platform.module.bind.NewGuestBindPhoneActivity", intent, 3)
                                    // 关闭当前界面
                                    ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                                } else {
                                    // With no reactivation or real-name step needed, the bind runs
                                    // immediately using the tempAccount set above.
                                    startBinding()
                                }
                            }
                        }

                        override fun getNoticeText(): String? {
                            val objectDirector = m__m
                            if (objectDirector != null && objectDirector.isRedirect(1)) {
                                return objectDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY) as String
                            } else {
                                return MDKTools.getString("phone_message_request")
                            }
                        }

                        // After the base error handling, the temporary account is dropped so a
                        // failed login leaves nothing for startBinding to use.
                        override fun onError(e: Throwable?) {
                            val objectDirector = m__m
                            if (objectDirector != null && objectDirector.isRedirect(2)) {
                                objectDirector.invocationDispatch(2, this, e)
                            } else {
                                super.onError(e)
                                MDKConfig.getInstance().tempAccount = null
                            }
                        }
                    }))
        }
    }

    /**
     * Tells the view how a captcha request ended: onSuccess after the code is sent, onFailed when
     * the request errors. Local validation failures call neither method.
     */
    interface IGetCaptchaCallback {
        fun onSuccess()

        fun onFailed()
    }

    companion object {
        // Runtime patch hook; when set, calls are redirected to a hotfix
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
