package com.landaren.combo.account

import com.torvinor.framework.base.SDKConfig
import com.torvinor.framework.view.ProgressViewUtils
import org.json.JSONObject

/** Runs a combo login verify on the main thread, under the progress view its result callback hides. */
class ComboLoginVerifyAction(
    private val extensionParams: JSONObject,
    private val result: ComboLoginManager.IComboLoginCallback
) : () -> Unit {
    override fun invoke() {
        ProgressViewUtils.show(SDKConfig.getInstance().activity)
        ComboLoginManager.loginVerify(extensionParams, ComboLoginVerifyResultCallback(extensionParams, result))
    }
}
