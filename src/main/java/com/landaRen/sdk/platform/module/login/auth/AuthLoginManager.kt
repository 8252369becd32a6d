package com.landaRen.sdk.platform.module.login.auth

import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaren.accountapp.AccountApp
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.platform.http.ProgressSubscriber
import com.torvinor.openapi.ComboApplication

/**
 * Login with a ticket from the account app (AccountApp). The login screens offer
 * it when that app is on the device; there is no auth view of its own.
 */
object AuthLoginManager {
    val needBack: Boolean = false

    fun hasAuthLoginView(): Boolean = false

    fun hasAuthLoginEntry(): Boolean = AccountApp.isInstalled()

    /** Asks the app for a ticket and logs in with it; the login screen in front ends with it. */
    fun openAuthLoginView() {
        val activity = ComboApplication.getCurrentActivity() ?: return
        AccountApp.requestTicket(activity, object : AccountApp.TicketCallback {
            override fun onTicket(ticket: String, accountName: String) {
                AuthLoginService.loginByAuthTicket(ticket).subscribe(object : ProgressSubscriber<PhoneLoginEntity>() {
                    override fun call(entity: PhoneLoginEntity) = AuthLoginService.afterLogin(entity, activity, accountName, ticket, "account_app")
                })
            }

            override fun onCancel() = ComboLog.d("account app gave no ticket")
        })
    }
}
