/*
 * Silently logs in an account behind the loading screen. If uid is null or empty, the account is
 * the first one DBManager returns; otherwise one is built from the given uid, token and username
 * with type 2. If there is no account, the screen closes and LoginManager shows login selection.
 * Otherwise AccountService.autoLogin checks the uid and token. On success the screen closes and
 * the account goes to NewAccountLoginPresenter.concludeLogin. On error the screen closes and the
 * login selection comes back.
 */
package com.landaRen.sdk.platform.module.login

import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaren.combo.plugin.ui.BaseInterfacePresenter
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.torvinor.module.platform.http.SimpleSubscriber

/**
 * Silent login behind the loading screen: the given (legacy) uid and token, else the newest saved
 * account, have their token checked; a refused token goes back to the login screens.
 */
class NewAutoLoginPresenter(
    currentInterfaceId: String,
    private val uid: String?,
    private val token: String?,
    private val username: String?
) : BaseInterfacePresenter(currentInterfaceId) {
    fun startVerify() {
        // A non-empty uid wins even when token is null; the saved accounts are then not looked at.
        val saved = if (uid.isNullOrEmpty()) DBManager.getInstance().getFirst() else Account().also {
            it.uid = uid
            it.token = token
            it.loginAccount = username
            it.type = 2
        }
        if (saved == null) {
            ReplaceableUIManager.closeUserInterface(currentInterfaceId)
            LoginManager.getInstance().selectUi()
            return
        }
        compositeSubscription.add(AccountService.autoLogin(mapOf("uid" to saved.uid, "token" to saved.token))
            .subscribe(object : SimpleSubscriber<PhoneLoginEntity>() {
                override fun call(entity: PhoneLoginEntity) {
                    ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                    val account = entity.account.toAccount()
                    // The reply's account takes the login name, nickname and type from saved, so
                    // these come from the local side and not from the reply.
                    account.loginAccount = saved.loginAccount
                    account.nickName = saved.nickName
                    account.type = saved.type
                    NewAccountLoginPresenter.concludeLogin(entity, account, NewAccountLoginActivity::class.java.name)
                }

                override fun onError(e: Throwable) {
                    ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                    super.onError(e)
                    LoginManager.getInstance().selectUi()
                }
            }))
    }
}
