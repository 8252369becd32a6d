package com.landaren.combo.account

import com.landaren.combo.interf.INormalCallback
import com.torvinor.framework.base.SDKConfig
import com.torvinor.framework.view.ProgressViewUtils
import com.torvinor.module.platform.PlatformApiServer

/** The user agreement shown after a login verify: accepted, the login succeeds; refused, it is cancelled. */
class UaShowCallback(
    private val owner: ComboLoginVerifyResultCallback,
    private val entity: PlatformApiServer.LoginVerifyEntity
) : INormalCallback {
    override fun onSuccess(data: String?) {
        owner.result.onSuccess(entity)
        ProgressViewUtils.hide(SDKConfig.getInstance().activity)
    }

    override fun onFailed(code: Int, e: Throwable?) {
        ProgressViewUtils.hide(SDKConfig.getInstance().activity)
        owner.result.onCanceled()
    }
}
