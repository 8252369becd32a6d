/*
 * Shows the guest phone-binding screen for interface "Login.PhoneBind" and, when reopened after
 * real-name verification, resumes the bind without user input. The init block sets the layout,
 * reads the extras and looks up the presenter; backing out reports the bind as failed.
 */
package com.landaRen.sdk.platform.module.bind

import android.content.Intent
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.bind.view.GuestBindPhoneLayout
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.patch.RuntimeDirector

internal class NewGuestBindPhoneActivity(sdkActivity: SdkActivity, intent: Intent) :
        BaseInterfaceActivity("Login.PhoneBind", sdkActivity, intent) {

    @JvmField
    val mLayout: GuestBindPhoneLayout = GuestBindPhoneLayout(sdkActivity)

    /**
     * Unless m__m redirects, the base back handling runs first and then BindManager is told the
     * bind failed, so the caller always gets an outcome.
     */
    override fun onBackPressed(clearTop: Boolean) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, clearTop)
        } else {
            super.onBackPressed(clearTop)
            BindManager.getInstance().callbackFailed()
        }
    }

    init {
        sdkActivity.setContentView(mLayout)
        val contentFrom = intent.extras?.getString("from_model")
        val presenter: NewGuestBindPhonePresenter? = ReplaceableUIManager
                .getInterfaceEvent("Login.PhoneBind")
                .getLifecyclePresenter() as? NewGuestBindPhonePresenter
        // The presenter's login sends the user here through real-name verification with a "code"
        // extra. The phone comes from tempAccount's loginAccount. If the presenter lookup returns
        // null, the fields are still filled but no bind starts.
        if ("real_name" == contentFrom) {
            mLayout.setPhoneAndCode(MDKConfig.getInstance().tempAccount.loginAccount, intent.extras?.getString("code"))
            presenter?.startBinding()
        }
    }

    companion object {
        // Runtime patch hook; when set, calls are redirected to a hotfix
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
