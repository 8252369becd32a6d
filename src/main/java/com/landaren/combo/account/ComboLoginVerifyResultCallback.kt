/*
 * Receives the server's verdict for a login started with extensionParams and passes it on to the
 * IComboLoginCallback. On success it reports the login to attribution, stores the entity in
 * ComboLoginManager.loginVerifyEntity, and either reports success at once or, when a UA module
 * exists, shows it first and leaves the rest to UaShowCallback. On failure it hides progress,
 * reports a fixed message, may log the channel account out and shows the server message. Each
 * method is dispatched through the RuntimeDirector in m__m when its index (0 success, 1 failure)
 * is redirected.
 */
package com.landaren.combo.account

import com.torvinor.framework.base.SDKConfig
import com.torvinor.framework.trace.FrameworkTracker
import com.torvinor.framework.view.ProgressViewUtils
import com.torvinor.module.platform.CommonUIManager
import com.torvinor.module.platform.PlatformApiServer
import com.torvinor.module.platform.data.SDKData
import com.torvinor.module.platform.utils.PlatformTools
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.interf.IChannelModule
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.utils.JSONHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

class ComboLoginVerifyResultCallback(
    private val extensionParams: JSONObject,
    internal val result: ComboLoginManager.IComboLoginCallback
): ComboLoginManager.IComboLoginVerifyCallback {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    // 登录校验成功
    override fun onSuccess(verifyEntity: PlatformApiServer.LoginVerifyEntity) {
        val director = m__m
        if (director != null && director.isRedirect(0)) {
            director.invocationDispatch(0, this, verifyEntity)
        } else {
            ComboInternal.attributionInternal()?.reportLogin(mapOf(
                "aid" to verifyEntity.openId
            ))

            ComboLoginManager.loginVerifyEntity = verifyEntity
            FrameworkTracker.log(FrameworkTracker.COMBO_LOGIN_SUCCESS)
            // Without a UA module the caller learns of success here; otherwise result is not
            // called in this method, and UaShowCallback receives this object and the entity.
            if (ComboInternal.uaInternal() == null) {
                result.onSuccess(verifyEntity)
                ProgressViewUtils.hide(SDKConfig.getInstance().activity)
            } else {
                val map = mutableMapOf<String, Any?>(
                    "token" to extensionParams.optString("token"),
                    "uid" to SDKData.getInstance().userData?.openId,
                    "country_code" to extensionParams.optString("country_code"),
                    "guest" to extensionParams.optBoolean("guest", false)
                )
                // The UA module gets the token, country code and guest flag from extensionParams
                // plus the current openId, as one JSON string.
                ComboInternal.uaInternal()?.showWithToken(JSONHelper.toJSONString(map), UaShowCallback(this, verifyEntity))
            }
        }
    }

    // 登录校验失败
    override fun onFailed(code: Int, message: String) {
        val director = m__m
        if (director != null && director.isRedirect(1)) {
            director.invocationDispatch(1, this, code, message)
        } else {
            ProgressViewUtils.hide(SDKConfig.getInstance().activity)
            // The caller always gets the fixed text "verify error!", while the server message
            // reaches only the alert or toast.
            result.onFailed(code, "verify error!")
            FrameworkTracker.log(FrameworkTracker.COMBO_LOGIN_FAILED)
            // The channel account is logged out unless its logoutType is LOGOUT_TYPE_OPEN_DIALOG.
            if (ComboLoginManager.accountModule.logoutType() != IChannelModule.LogoutType.LOGOUT_TYPE_OPEN_DIALOG) {
                ComboLoginManager.accountModule.logout(null)
            }
            // Code -108 shows the message in an alert with an OK button; any other code shows it
            // as a toast.
            if (code == -108) {
                CommonUIManager.showDefaultAlert(
                    message,
                    PlatformTools.getString(
                        "tips_ok"
                    )
                )
            } else {
                ReplaceableUIManager.showToast(message)
            }
            ProgressViewUtils.hide(SDKConfig.getInstance().activity)
        }
    }
}
