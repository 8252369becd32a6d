/*
 * Opens the account reactivation screen through ReplaceableUIManager. Each navigate overload puts
 * its optional values into an Intent, or passes none, and hands it to open. open builds a
 * presenter and an event under the key "Login.Reactivation". It then registers a cancel button, a
 * message and a confirm button on the manager for that event, shows the screen and traces its
 * reveal. The same Intent reaches both the event and the confirm button element.
 */
package com.landaRen.sdk.platform.module.login.reactive

import android.content.Intent
import android.text.TextUtils
import com.torvinor.module.platform.trace.MDKTracker
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.ComboElementFactory
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import org.json.JSONObject

object ReactivateManager {

    /**
     * 进入恢复账号
     */
    fun navigate() {
        // No Intent is passed here, so open gets null extra data rather than an empty Intent.
        open(null)
    }

    /**
     * 进入恢复账号
     *
     * @param backModel 返回模式
     */
    fun navigate(backModel: String?) {
        val intent = Intent()
        // A null or empty backModel is skipped, so the Intent is still passed on but carries no
        // back_model extra.
        if (!TextUtils.isEmpty(backModel)) {
            intent.putExtra("back_model", backModel)
        }
        open(intent)
    }

    /**
     * 进入恢复账号
     *
     * @param code 授权码
     * @param backModel 返回模式
     */
    fun navigate(code: String, backModel: String?) {
        val intent = Intent()
        intent.putExtra("code", code)
        if (!TextUtils.isEmpty(backModel)) {
            intent.putExtra("back_model", backModel)
        }
        open(intent)
    }


    /**
     * 进入恢复账号
     *
     * @param macKey MAC 密钥
     * @param kid 密钥 ID
     * @param backModel 返回模式
     */
    fun navigate(macKey: String?, kid: String?, backModel: String?) {
        val intent = Intent()
        // Only an exactly empty macKey skips mac_key and kid. A null macKey passes this check,
        // unlike the TextUtils.isEmpty test used for backModel.
        if (macKey != ""){
            intent.putExtra("mac_key", macKey)
            intent.putExtra("kid", kid)
        }
        if (!TextUtils.isEmpty(backModel)) {
            intent.putExtra("back_model", backModel)
        }
        open(intent)
    }


    private fun open(extraData: Intent?) {
        val reactivateKey = "Login.Reactivation"

        val presenter = NewReactivatePresenter(reactivateKey)
        val event = ReactivateEvent(presenter, extraData, reactivateKey)

        // The three elements below are registered on the manager returned for this event, all
        // before showUserInterface is called.
        val elementsManager = ReplaceableUIManager.registerDefaultInterfaceImpl(event)

        // 关闭按钮
        elementsManager.registerElement(
            ComboElementFactory.baseElement(
                "Login.Reactivation.CancelButton",
                fun(_: JSONObject, _: INormalCallback) {
                    MDKTracker.trace(MDKTracker.ACTIVE_CLOSE)
                    // Cancel goes to phone login when the init config is normal and to account
                    // login otherwise. It then closes the screen by the same key that open uses.
                    if (MDKConfig.getInstance().initConfig.isNormal) {
                        LoginManager.getInstance().phoneLogin(null)
                    } else {
                        LoginManager.getInstance().accountLogin(null)
                    }
                    ReplaceableUIManager.closeUserInterface("Login.Reactivation")
                },
                "",
                true,
                null
            )
        )

        // 账号注销/找回提示信息模块
        elementsManager.registerElement(
            ComboElementFactory.baseElement(
                "Login.Reactivation.Message",
                ReactivateMessageElement,
                MDKTools.getString("reactivate_accoun_notice_cn"),
                true,
                null
            )
        )

        // 恢复账号按钮
        elementsManager.registerElement(
            ComboElementFactory.baseElement(
                "Login.Reactivation.ConfirmButton",
                ReactivateButtonElement(extraData, event),
                MDKTools.getString("reactivate_account"),
                true,
                null
            )
        )
        ReplaceableUIManager.showUserInterface(reactivateKey)
        MDKTracker.trace(MDKTracker.ACTIVE_REVEAL)
    }

}
