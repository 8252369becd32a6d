/*
 * Activity-like classes for the login screens, each a BaseInterfaceActivity tied to one interface
 * id. NewAccountLoginActivity passes an incoming username on to LoginManager. SelectUiActivity
 * sets its own content: one button per saved non-TapTap account plus an "other account" button.
 */
package com.landaRen.sdk.platform.module.login

import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity

/** The login screens SdkActivity hosts (its "model" extra names one): each shows its interface's elements. */
class NewPhoneLoginActivity(sdkActivity: SdkActivity, intent: Intent) : BaseInterfaceActivity("Login.PhoneLogin", sdkActivity, intent)

/** Also fills the account name when it comes back from reactivation ("username"). */
class NewAccountLoginActivity(sdkActivity: SdkActivity, intent: Intent) : BaseInterfaceActivity("Login.AccountLogin", sdkActivity, intent) {
    init {
        // getStringExtra gives null when the intent has no username, and that null is passed on as
        // it is.
        LoginManager.getInstance().accountLoginWithUsername(intent.getStringExtra("username"))
    }
}

class NewAutoLoginActivity(sdkActivity: SdkActivity, intent: Intent) : BaseInterfaceActivity("Common.Loading", sdkActivity, intent)

/** The saved accounts: tapping one logs in with it silently; "other account" opens the login screen. */
class SelectUiActivity(sdkActivity: SdkActivity, intent: Intent) : BaseInterfaceActivity("Login.SelectAccount", sdkActivity, intent) {
    init {
        val list = LinearLayout(sdkActivity).apply { orientation = LinearLayout.VERTICAL }
        // TapTap accounts are left out of this list.
        DBManager.getInstance().getAllNotTapTap().forEach { account ->
            list.addView(Button(sdkActivity).apply {
                // Label: the login account, or the uid when the login account is null or empty.
                text = account.loginAccount?.takeIf { it.isNotEmpty() } ?: account.uid
                setOnClickListener {
                    // The host closes first; then this account's login time is set to now and
                    // saved before autoLogin runs.
                    sdkActivity.finish()
                    account.loginTime = System.currentTimeMillis()
                    DBManager.getInstance().saveOrUpdate(account)
                    LoginManager.getInstance().autoLogin()
                }
            })
        }
        list.addView(Button(sdkActivity).apply {
            text = MDKTools.getString("other_account")
            setOnClickListener {
                sdkActivity.finish()
                // With the normal switch on, the phone login screen opens; otherwise the account
                // login screen opens.
                if (MDKConfig.getInstance().initConfig.isNormal) LoginManager.getInstance().phoneLogin(null)
                else LoginManager.getInstance().accountLogin(null)
            }
        })
        // setContentView makes this list the host's whole content, replacing any earlier view.
        sdkActivity.setContentView(list)
    }
}
