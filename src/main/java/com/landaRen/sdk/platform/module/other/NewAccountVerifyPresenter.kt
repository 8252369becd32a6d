/*
 * Runs a phone or email verification-code step for an account. getCode first passes a man-machine
 * check, then requests a pre-grant whose returned ticket is kept in the presenter. grant sends the
 * user's code with that ticket, writes the returned game token onto the current account and saves
 * it, then verifySuccess either continues the login flow or just closes the screen. The shared
 * isVerified flag links a successful grant to onDestroy, which removes the current account when
 * the flow never completed. getCode must succeed before grant can do anything.
 */
package com.landaRen.sdk.platform.module.other

import android.text.TextUtils
import com.torvinor.module.platform.http.ProgressSubscriber
import com.torvinor.module.platform.trace.MDKTracker
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.config.ManMachineVerify
import com.landaRen.sdk.platform.entity.GrantEntity
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.entity.PreGrantEntity
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameManager
import com.landaRen.sdk.platform.module.shiren.FaceVerifyActivity
import com.landaren.combo.plugin.ui.BaseInterfacePresenter
import com.landaren.combo.plugin.ui.ReplaceableUIManager

class NewAccountVerifyPresenter(
    currentInterfaceId: String,
    val entity: PhoneLoginEntity,
    private val backModel: String?
) : BaseInterfacePresenter(currentInterfaceId) {
    /**
     * Set only by a successful pre-grant and reset to empty on failure; grant refuses to submit
     * while it is empty.
     */
    private var ticket: String = ""
    private var model = AccountVerifyModel()

    companion object {
        // Lives in the companion, so it is shared by all instances: reset in onCreate, set in
        // verifySuccess and read in onDestroy.
        var isVerified: Boolean = false
    }

    fun getCode(
        phoneNumber: String,
        way: String,
        callback: IGetCaptchaCallback
    ) {
        // 是否从绑定邮箱界面进入，决定使用哪个帐号的 deviceGrantTicket
        val isAccountVerify = "com.landaRen.sdk.platform.module.bind.BindEmailSinglePwdActivity" == backModel
        MDKTracker.traceVerify(1, 9)
        // realGetCode runs only from the passed callback; the phone number goes to this check, not
        // to the pre-grant request.
        ManMachineVerify.verify(
            "/device/api/preGrantByTicket",
            "device_grant",
            null,
            phoneNumber,
            null,
            object : ManMachineVerify.MMVerifyCallback {
                override fun passed(header: String?) {
                    realGetCode(way, isAccountVerify, header, callback)
                }
            }
        )
    }

    fun grant(code: String?) {
        if (TextUtils.isEmpty(ticket)) {
            ReplaceableUIManager.showToast(MDKTools.getString("no_captcha"))
            return
        }
        if (TextUtils.isEmpty(code)) {
            ReplaceableUIManager.showToast(MDKTools.getString("captcha_empty"))
            return
        }
        // 埋点 => 验证码提交
        MDKTracker.traceVerify(1, 12)
        // The empty check above ensures code is non-null for the !! here.
        model.grant(ticket, code!!)
            .subscribe(object : ProgressSubscriber<GrantEntity>() {
                override fun call(t: GrantEntity?) {
                    // A null result stops here with no token update, no save and no success trace.
                    t ?: return
                    MDKConfig.getInstance().currentAccount.token = t.gameToken
                    DBManager.getInstance().saveOrUpdate(MDKConfig.getInstance().currentAccount)
                    verifySuccess()
                    // 埋点 => 验证码验证成功
                    MDKTracker.traceVerify(1, 13)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // 埋点 => 验证码验证失败
                    MDKTracker.traceVerify(1, 14)
                }
            })
    }

    override fun onCreate() {
        super.onCreate()
        isVerified = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving the screen without a token or without passing grant removes the current account
        // from the database by id and clears it. For example, closing the screen after receiving a
        // code but before submitting it leaves isVerified false, so the account is deleted.
        if (MDKConfig.getInstance().currentAccount?.token.isNullOrEmpty() || !isVerified) {
            MDKConfig.getInstance().currentAccount?.id?.let {
                DBManager.getInstance().deleteById(it)
            }
            MDKConfig.getInstance().clearCurrentAccount()
        }
    }

    private fun realGetCode(way: String, isAccountVerify: Boolean, verifyHeader: String?, callback: IGetCaptchaCallback) {
        val sub = model.preGrant(
            MDKConfig.getInstance().gameConfig.deviceId,
            way,
            if (isAccountVerify) MDKConfig.getInstance().tempAccount.deviceGrantTicket else MDKConfig.getInstance().currentAccount.deviceGrantTicket,
            verifyHeader
        )
            .subscribe(object : ProgressSubscriber<PreGrantEntity>() {
                override fun call(t: PreGrantEntity?) {
                    t ?: return
                    ticket = t.ticket
                    callback.onSuccess()
                    MDKTracker.traceVerify(1, 10)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // Clearing the ticket makes a later grant show the no_captcha toast until a
                    // new code is fetched.
                    ticket = ""
                    callback.onFailed()
                    MDKTracker.traceVerify(1, 11)
                }
            })
        // The subscription is registered with the base presenter's compositeSubscription.
        compositeSubscription.add(sub)
    }

    /**
     * The token is copied onto entity.account before the checks. Real-name binding is checked
     * first, then real-name modification, then face verification; only when none is needed is the
     * login result reported. Every branch closes this interface.
     */
    private fun verifySuccess() {
        isVerified = true
        // 没有 backModel 时继续后续的登录流程
        if (TextUtils.isEmpty(backModel)) {
            entity.account.token = MDKConfig.getInstance().currentAccount.token
            if (entity.needBindRealName()) {
                RealNameManager.getInstance().open(1)
                ReplaceableUIManager.closeUserInterface(currentInterfaceId)
            } else if (entity.needModifyRealName()) {
                ModifyRealNameManager.open(entity)
                ReplaceableUIManager.closeUserInterface(currentInterfaceId)
            } else if (entity.needRealPerson()) {
                FaceVerifyActivity.navigate(entity)
                ReplaceableUIManager.closeUserInterface(currentInterfaceId)
            } else {
                LoginManager.getInstance().loginResult(
                    MDKConfig.getInstance().currentAccount.uid,
                    MDKConfig.getInstance().currentAccount.token,
                    false
                )
                ReplaceableUIManager.closeUserInterface(currentInterfaceId)
            }
        } else {
            ReplaceableUIManager.closeUserInterface(currentInterfaceId)
        }
    }

    /**
     * Tells the caller whether the pre-grant request succeeded; onFailed runs after the
     * subscriber's default error handling.
     */
    interface IGetCaptchaCallback {
        fun onSuccess()
        fun onFailed()
    }
}
