package com.landaRen.sdk.platform.module.login.auth

import android.app.Activity
import android.view.View
import com.landaRen.sdk.platform.callback.BindCallback
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.login.LoginManager

/** The safe phone bind an auth-ticket login asked for: bound, the login goes on; else it fails. The hidden screen shows again. */
class AfterLoginCallback(
    private val activity: Activity,
    private val param: PhoneLoginEntity,
    private val account: Account,
    private val ticket: String?,
    private val sourceType: String
) : BindCallback {
    override fun onSuccess(guestId: String, aid: String?, token: String?) {
        activity.window?.decorView?.visibility = View.VISIBLE
        AuthLoginService.goRealNameOrBack(activity, param, account, ticket, sourceType)
    }

    override fun onFailed(msg: String?) {
        activity.window?.decorView?.visibility = View.VISIBLE
        LoginManager.getInstance().loginFailed(-1, msg)
    }
}
