/*
 * Continues a pay flow after a guest account has been bound. On a successful bind, it sends the
 * new aid and token to ComboLoginManager.loginVerify as a non-guest login. LoginVerifyCallback
 * then stores the verified user data with PayPlatformHandler and runs the action. A cancelled bind
 * and a failed verification both report -107, with different messages, to the optional
 * IInvokeCallback, and the action is not run. Each method defers to m__m when that method's index
 * is redirected.
 */
package com.torvinor.module.pay.platform

import com.torvinor.module.platform.PlatformApiServer
import com.landaRen.sdk.platform.callback.BindCallback
import com.landaren.combo.account.ComboLoginManager
import com.landaren.combo.base.IInvokeCallback
import com.landaren.hotfix.runtime.patch.RuntimeDirector

import org.json.JSONObject

class CheckStateBindCallback(private val action: () -> Unit, private val callback: IInvokeCallback?) : BindCallback {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun onSuccess(guestId: String, aid: String?, token: String?) {
        val director = m__m
        if (director != null && director.isRedirect(0)) {
            director.invocationDispatch(
                0,
                this,
                guestId,
                aid,
                token,
            )
            return
        }

        // guestId is not sent. The request carries only the aid and token from the bind, with
        // guest set to false, so the check runs as the bound account.
        val loginInfo = JSONObject().apply {
            put("uid", aid)
            put("token", token)
            put("guest", false)
        }
        ComboLoginManager.loginVerify(loginInfo, LoginVerifyCallback(action, callback))
    }

    override fun onFailed(msg: String?) {
        val director = m__m
        if (director != null && director.isRedirect(1)) {
            director.invocationDispatch(
                1,
                this,
                msg,
            )
            return
        }

        callback?.callback(-107, "mdk pay failed cause: 游客账号取消绑定.")
    }

    // Verifies the freshly bound account with the game login
    private class LoginVerifyCallback(
        private val action: () -> Unit,
        private val callback: IInvokeCallback?,
    ) : ComboLoginManager.IComboLoginVerifyCallback {
        companion object {
            @JvmField
            var m__m: RuntimeDirector? = null
        }

        override fun onSuccess(verifyEntity: PlatformApiServer.LoginVerifyEntity) {
            val director = m__m
            if (director != null && director.isRedirect(0)) {
                director.invocationDispatch(
                    0,
                    this,
                    verifyEntity,
                )
                return
            }

            // User data is updated before action runs, so the resumed pay flow sees the switched
            // account.
            PayPlatformHandler.updateUserData = verifyEntity.toMap()
            action.invoke()
        }

        /**
         * The verify's own code and message are dropped, and the caller only ever gets -107.
         */
        override fun onFailed(code: Int, message: String) {
            val director = m__m
            if (director != null && director.isRedirect(1)) {
                director.invocationDispatch(
                    1,
                    this,
                    code,
                    message,
                )
                return
            }

            callback?.callback(-107, "mdk pay failed cause: 游戏切换账号失败.")
        }
    }
}
