package com.landaRen.sdk.platform.module.login.auth

import com.landaRen.sdk.platform.callback.RealNameCallback
import com.torvinor.framework.utils.ComboLog

/** The real name an auth-ticket login asked for; RealNameManager itself concludes or cancels the login. */
class GoRealNameCallback : RealNameCallback {
    override fun onSuccess() = ComboLog.d("auth login: real name done")

    override fun onFailed() = ComboLog.d("auth login: real name closed")
}
