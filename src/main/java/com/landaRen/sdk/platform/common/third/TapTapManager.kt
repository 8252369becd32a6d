/*
 * Runs a TapTap sign-in from the current activity and turns its open id and access token into an
 * account. The server call loginByThirdparty returns a PhoneLoginEntity, whose account is tagged
 * as a TapTap one; the login UI is then closed and NewAccountLoginPresenter concludes the login.
 * One shared instance serves every caller.
 */
package com.landaRen.sdk.platform.common.third

import android.content.Intent
import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.login.NewAccountLoginPresenter
import com.landaRen.sdk.platform.module.login.NewPhoneLoginActivity
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.taptap.login.TapTapLogin
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.platform.http.ProgressSubscriber
import com.torvinor.openapi.ComboApplication

/** TapTap sign-in (offered when InitConfig.tapTap is on): the TapTap SDK's open id and token, checked by the server (loginByThirdparty). */
class TapTapManager {
    companion object {
        /**
         * Built when the companion loads, so getInstance hands out this same object each time.
         */
        private val instance = TapTapManager()

        fun getInstance(): TapTapManager = instance
    }

    /**
     * Only logs the request and result codes; nothing else is done with the result.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        ComboLog.d("TapTap result $requestCode $resultCode")
    }

    fun login() {
        TapTapLogin.login(ComboApplication.getCurrentActivity(), object : TapTapLogin.Callback {
            override fun onSuccess(openId: String, accessToken: String) {
                // completeNotSign adds the device and game fields to this map in place; no sign is
                // added.
                val params = mutableMapOf<String, Any?>("type" to "taptap", "open_id" to openId, "access_token" to accessToken)
                AccountService.request("loginByThirdparty", HttpCompleteUtils.completeNotSign(params), PhoneLoginEntity::class.java)
                    .subscribe(object : ProgressSubscriber<PhoneLoginEntity>() {
                        override fun call(entity: PhoneLoginEntity) {
                            val account = entity.account.toAccount()
                            // TYPE_TAPTAP is the type that DBManager's not-TapTap queries leave
                            // out.
                            account.type = DBManager.TYPE_TAPTAP
                            LoginManager.getInstance().closeLoginUI()
                            NewAccountLoginPresenter.concludeLogin(entity, account, NewPhoneLoginActivity::class.java.name)
                        }
                    })
            }

            // Cancelling shows a negative toast and reports nothing to a login callback.
            override fun onCancel() = ReplaceableUIManager.showToast(MDKTools.getString("tap_tap_unavailable"), "negative")
        })
    }
}
