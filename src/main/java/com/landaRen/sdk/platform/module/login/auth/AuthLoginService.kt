/*
 * Exchanges an auth ticket for a login result, then sends the user on according to flags in that
 * result. loginByAuthTicket builds the request. afterLogin checks the returned PhoneLoginEntity in
 * a fixed priority order: reactivation, device grant, safe mobile, then the real-name checks.
 * goRealNameOrBack is the final step: it saves the account, finishes the activity, and either
 * opens a real-name or face flow or reports success. Each method first offers its call to m__m,
 * and when m__m claims that method's index the local body is skipped.
 */
package com.landaRen.sdk.platform.module.login.auth

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.bind.BindManager
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.login.reactive.ReactivateManager
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameManager
import com.landaRen.sdk.platform.module.shiren.FaceVerifyActivity
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import rx.Observable

object AuthLoginService {

    /**
     * When this is set and isRedirect returns true for a method's index (0, 1 or 2 here), that
     * method's arguments go to invocationDispatch and the body below never runs.
     */
    @JvmField
    var m__m: RuntimeDirector? = null

    fun loginByAuthTicket(ticket: String?): Observable<PhoneLoginEntity> {
        m__m?.let {
            if (it.isRedirect(0)) {
                return it.invocationDispatch(0, this, ticket) as Observable<PhoneLoginEntity>
            }
        }

        // The request is completed without a signature, and a null ticket is still placed in the
        // map under the "ticket" key.
        HashMap<String, Any?>().let {
            it["ticket"] = ticket
            return AccountService.loginByAuthTicket(
                HttpCompleteUtils.completeNotSign(
                    it
                )
            )
        }
    }

    /*
    the way handle the data , and go to what page
     */
    fun afterLogin(loginEntity: PhoneLoginEntity?, activity: Activity, loginAccount: String? , ticket : String?, sourceType : String) {
        m__m?.let {
            if (it.isRedirect(1)) {
                it.invocationDispatch(1, this, loginEntity, activity, loginAccount, ticket, sourceType)
                return
            }
        }

        // A null loginEntity ends the call with no navigation and without finishing the activity.
        loginEntity?.let {
            val account = it.account
            val currentAccount = account.toAccount()
            // Every account built here gets type 5, and both nickName and loginAccount become an
            // empty string when loginAccount is null.
            currentAccount.type = 5
            currentAccount.nickName = loginAccount ?: ""
            currentAccount.loginAccount = currentAccount.nickName

            // Branches are checked in order, so reactivation wins over device grant, which wins
            // over safe mobile; the real-name checks run only when none of these applies.
            when {
                it.isReactivateRequired() -> {  //  is need to Reactivate Account
                    // Reactivation stores the account only as the logging account, not the current
                    // one, and leaves the activity open.
                    MDKConfig.getInstance().setLoggingAccount(currentAccount)
                    ReactivateManager.navigate("com.landaRen.sdk.platform.module.login.NewAccountLoginActivity")
                }

                it.isDeviceGrantRequired() ->  //  is device need to granted
                {
                    // The saved account becomes current before verification starts, and the
                    // calling activity is finished only after the verify flow has been launched.
                    MDKConfig.getInstance().setCurrentAccount(DBManager.getInstance().saveOrUpdate(currentAccount))
                    LoginManager.getInstance().startLoginVerify(
                        ComboApplication.getCurrentActivity(),
                        account.verifyMobile, account.verifyType,
                        !TextUtils.isEmpty(account.mobile), !TextUtils.isEmpty(account.safeMobile),
                        it
                    )
                    activity.finish()
                }
                it.isSafeMobileRequired() -> {
                    // Hides the top activity's decor view while safe-phone binding runs; the
                    // callback carries the same values that goRealNameOrBack takes.
                    ComboApplication.getCurrentActivity()?.window?.decorView?.visibility = View.GONE
                    BindManager.getInstance().bindSafePhone(
                        AfterLoginCallback(
                            activity = activity, param = it,
                            account = currentAccount, ticket = ticket, sourceType = sourceType
                        ),
                        currentAccount.uid ,currentAccount.token ,currentAccount.email
                    )
                }
                else -> {
                    goRealNameOrBack(activity, it, currentAccount,ticket,sourceType)
                }
            }
        }

    }

    internal fun goRealNameOrBack(activity: Activity, param: PhoneLoginEntity, account: Account , ticket : String?, sourceType : String) {
        m__m?.let {
            if (it.isRedirect(2)) {
                it.invocationDispatch(2, this, activity, param, account, ticket, sourceType)
                return
            }
        }

        // Saving and finishing happen before any branch, so every outcome, including the success
        // report, runs with the activity already finishing.
        MDKConfig.getInstance().setCurrentAccount(DBManager.getInstance().saveOrUpdate(account))
        activity.finish()
        // Real-name binding comes first, then modification, then the face check; loginResult and
        // the success trace fire only when none of them is required.
        when {
            param.needBindRealName() -> {   // 去实名
                RealNameManager.getInstance().open(GoRealNameCallback(), 1)
            }
            param.needModifyRealName() -> {  //改实名
                ModifyRealNameManager.open(param)
            }
            param.needRealPerson() -> {  //人脸
                FaceVerifyActivity.navigate(param)
            }
            else -> {  //登录完成
                LoginManager.getInstance().loginResult(account.uid, account.token, false)
                AuthTracker.loginSucceed(ticket, sourceType)
            }
        }
    }

}
