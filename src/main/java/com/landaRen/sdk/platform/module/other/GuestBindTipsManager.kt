/*
 * Shows a confirm dialog on Common.Confirm that offers guest play, or closes it when show is
 * false. Back and both buttons close the dialog; only the right button then calls guestLogin. The
 * reply's guest_id becomes a type 3 account with an empty token. That account is saved through
 * DBManager and set as current, then the login screens close and LoginManager gets a guest login
 * result. All callers share one instance.
 */
package com.landaRen.sdk.platform.module.other

import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.torvinor.module.platform.CommonUIManager
import com.torvinor.module.platform.http.ProgressSubscriber
import org.json.JSONObject

/** The guest-play tip: going on logs in as a guest (type 3, no token) that can bind a phone later. */
class GuestBindTipsManager {
    /**
     * One instance, built eagerly; every getInstance call returns it.
     */
    companion object {
        private val instance = GuestBindTipsManager()

        fun getInstance(): GuestBindTipsManager = instance
    }

    /**
     * show false only closes the dialog, so the same call can hide a tip shown earlier.
     */
    fun show(show: Boolean, gameTips: String) {
        if (!show) {
            destroy()
            return
        }
        // An empty gameTips falls back to the guest_tips string; the left button is cancel and the
        // right is fast_game.
        CommonUIManager.showDefaultConfirm(
            gameTips.ifEmpty { MDKTools.getString("guest_tips") }, MDKTools.getString("cancel"), MDKTools.getString("fast_game"),
            object : CommonUIManager.IConfirmAction {
                override fun onBackPressed() = destroy()

                override fun onLeftButtonClick(jsonObject: JSONObject?, callback: INormalCallback?) = destroy()

                override fun onRightButtonClick(jsonObject: JSONObject?, callback: INormalCallback?) {
                    destroy()
                    guestLogin()
                }
            })
    }

    fun destroy() {
        ReplaceableUIManager.closeUserInterface("Common.Confirm")
    }

    private fun guestLogin() {
        // The request body is an empty map that completeNotSign fills; the reply is read as a
        // plain map.
        AccountService.request("guestLogin", HttpCompleteUtils.completeNotSign(mutableMapOf()), Map::class.java)
            .subscribe(object : ProgressSubscriber<Map<*, *>>() {
                override fun call(data: Map<*, *>) {
                    val account = Account()
                    // If the reply has no guest_id the handler just returns: nothing is saved and
                    // no login result is reported.
                    account.uid = data["guest_id"]?.toString() ?: return
                    account.token = ""
                    account.type = 3
                    account.loginTime = System.currentTimeMillis()
                    // The account returned by saveOrUpdate, not the local object, becomes current.
                    MDKConfig.getInstance().currentAccount = DBManager.getInstance().saveOrUpdate(account)
                    // The login screens close before LoginManager hears of the guest login, which
                    // carries an empty token.
                    LoginManager.getInstance().closeLoginUI()
                    LoginManager.getInstance().loginResult(account.uid, "", true)
                }
            })
    }
}
