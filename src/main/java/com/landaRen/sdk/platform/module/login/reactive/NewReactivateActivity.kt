/*
 * A reactivation screen that shows ReactivateAccountLayout inside the host SdkActivity and builds
 * the result handed back when the user leaves. Closing finishes the host, records ACTIVE_CLOSE and
 * then goes back. getBackData decides which extras the previous page receives.
 */
package com.landaRen.sdk.platform.module.login.reactive

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.torvinor.module.platform.trace.MDKTracker
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class NewReactivateActivity : BaseInterfaceActivity {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    private var mLayout: ReactivateAccountLayout? = null

    /**
     * The screen name "Login.Reactivation" passed to super is the same key the layout uses to look
     * up its replaceable elements.
     */
    constructor(sdkActivity: SdkActivity, intent: Intent) : super("Login.Reactivation", sdkActivity, intent) {
        mLayout = ReactivateAccountLayout(sdkActivity)
        sdkActivity.setContentView(mLayout)
        mLayout?.setCloseOnClickListener { v: View? ->
            sdkActivity.finish()
            // The trace is recorded after finish() is requested but before the back navigation, so
            // it fires on every close tap.
            MDKTracker.trace(MDKTracker.ACTIVE_CLOSE)
            onBackPressed(true)
        }
    }

    override fun getBackData(): Intent? {
        m__m?.let {
            if (it.isRedirect(0)) {
                return it.invocationDispatch(0, this, *ArrayHelper.EMPTY) as Intent?
            }
        }

        // Going back to a login page: keep the agreement unchecked and prefill the account name
        if (TextUtils.equals(backModel, "com.landaRen.sdk.platform.module.login.NewAccountLoginActivity") ||
            TextUtils.equals(backModel, "com.landaRen.sdk.platform.module.login.NewPhoneLoginActivity")) {
            val backIntent = Intent()
            backIntent.putExtra("check_agreement_status", false)


            // The username is prefilled only for a logging account of type 1 or 2 with a non-empty
            // loginAccount, so the type 5 accounts that AuthLoginService stores before
            // reactivation never prefill it.
            MDKConfig.getInstance().run {
                this.loggingAccount?.let {
                    if(!TextUtils.isEmpty(it.loginAccount) && (it.type == 2  || it.type == 1)){
                        backIntent.putExtra("username", it.loginAccount)
                    }
                }
            }
            return backIntent
        } else {
            return null
        }
    }
}
