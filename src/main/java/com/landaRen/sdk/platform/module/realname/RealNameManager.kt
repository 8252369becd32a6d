/*
 * Registers the four Login.RealName elements on every show, so their handlers capture that call's
 * type, callback, backModel, extras and close options, then shows the screen. Confirm sends uid,
 * token, name and id_number to urlId. It uses the temp account for type 3 and the current account
 * otherwise. On success the id number is stored on the account and the screen closes; types 1 and
 * 2 then report the login result. Closing instead cancels types 1 and 2. Either way a backModel
 * screen is reopened, and the callback hears the outcome.
 */
package com.landaRen.sdk.platform.module.realname

import android.content.Intent
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.callback.RealNameCallback
import com.landaRen.sdk.platform.common.SdkScreenEvent
import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity
import com.landaren.combo.plugin.ui.ComboElementFactory
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.torvinor.module.platform.CommonPresenter
import com.torvinor.module.platform.http.ProgressSubscriber
import org.json.JSONObject

/**
 * The real-name screen (name and id number) for the current account. Type: 1 login, 2 register
 * (both conclude the login once it is done, or cancel it when the screen is closed), 3 guest
 * bind, 4 pay.
 */
class RealNameManager {
    /**
     * ID names both the screen and, as a prefix, each of its elements.
     */
    companion object {
        private const val ID = "Login.RealName"
        private val instance = RealNameManager()

        @JvmStatic
        fun getInstance(): RealNameManager = instance
    }

    fun open(type: Int) = open(null, type)

    /**
     * Every public open sends to bindRealName; modifyRealname reaches show directly through
     * ModifyRealNameManager.
     */
    fun open(callback: RealNameCallback?, type: Int) = show("bindRealName", type, callback)

    /**
     * For the account being bound (MDKConfig's temp account, type 3): once named, [backModel]
     * reopens with from_model "real_name" and [extras]; closing goes back to it as it was.
     */
    fun open(backModel: String, extras: Intent, type: Int) = show("bindRealName", type, null, backModel, extras)

    /** For pay (type 4): [force] leaves no way to close; closing shows [closeNotice]. */
    fun open(force: Boolean, closeNotice: String?, cancelText: String?, callback: RealNameCallback?, type: Int) =
        show("bindRealName", type, callback, closeNotice = closeNotice, cancelText = cancelText, closable = !force)

    /** Shows the screen; its confirm sends the name and id number to [urlId]. */
    internal fun show(
        urlId: String, type: Int, callback: RealNameCallback?, backModel: String? = null, extras: Intent? = null,
        closeNotice: String? = null, cancelText: String? = null, closable: Boolean = true
    ) {
        // The event pairs ID with a new CommonPresenter and RealNameActivity. The returned manager
        // takes the elements below.
        val manager = ReplaceableUIManager.registerDefaultInterfaceImpl(SdkScreenEvent(ID, CommonPresenter(ID), RealNameActivity::class.java.name))
        // The inputs have no-op handlers; confirm reads their values from its json as name and
        // idNumber.
        manager.registerElement(ComboElementFactory.baseElement("$ID.NameInput", { _, _ -> }, "", true, MDKTools.getString("input_real_name")))
        manager.registerElement(ComboElementFactory.baseElement("$ID.IdNumberInput", { _, _ -> }, "", true, MDKTools.getString("input_id_number")))
        // On close, the screen closes first. Then a non-empty notice is toasted, the callback
        // fails, and types 1 and 2 cancel the login. Last, backModel reopens without extras, so it
        // gets no from_model.
        manager.registerElement(ComboElementFactory.baseElement("$ID.CloseButton", { _, _ ->
            ReplaceableUIManager.closeUserInterface(ID)
            if (!closeNotice.isNullOrEmpty()) ReplaceableUIManager.showToast(closeNotice)
            callback?.onFailed()
            if (type <= 2) LoginManager.getInstance().loginCancel()
            backModel?.let { back(it, null) }
        }, cancelText ?: "", closable, null))
        manager.registerElement(ComboElementFactory.baseElement("$ID.ConfirmButton", { json, _ -> submit(urlId, json, type, callback, backModel, extras) },
            MDKTools.getString("tips_ok"), true, null))
        ReplaceableUIManager.showUserInterface(ID)
    }

    /**
     * Starts SdkActivity in a new task with the given model. from_model real_name is added only
     * when extras is non-null: confirm always passes extras and close never does.
     */
    private fun back(model: String, extras: Intent?) {
        val activity = MDKConfig.getInstance().activity ?: return
        val intent = Intent(activity, SdkActivity::class.java).putExtra("model", model).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        extras?.let { intent.putExtras(it).putExtra("from_model", "real_name") }
        activity.startActivity(intent)
    }

    private fun submit(urlId: String, json: JSONObject, type: Int, callback: RealNameCallback?, backModel: String?, extras: Intent?) {
        val config = MDKConfig.getInstance()
        // Type 3 uses the temp account being bound, the other types the current account; with
        // neither set, confirm does nothing.
        val account = (if (type == 3) config.tempAccount else config.currentAccount) ?: return
        val idNumber = json.optString("idNumber")
        // optString gives an empty string for a missing key, so an empty field is sent as "".
        val params = mapOf("uid" to account.uid, "token" to account.token, "name" to json.optString("name"), "id_number" to idNumber)
        AccountService.request(urlId, params, Any::class.java).subscribe(object : ProgressSubscriber<Any?>() {
            override fun call(t: Any?) {
                account.identityCard = idNumber
                // Type 3's temp account is not written to the database; the other types save it
                // with the new id card.
                if (type != 3) DBManager.getInstance().saveOrUpdate(account)
                ReplaceableUIManager.closeUserInterface(ID)
                // Only login (1) and register (2) conclude a login here; pay (4) and guest bind
                // (3) do not.
                if (type <= 2) LoginManager.getInstance().loginResult(account.uid, account.token, false)
                // extras ?: Intent() makes sure the reopened screen always sees from_model
                // real_name after a confirm.
                backModel?.let { back(it, extras ?: Intent()) }
                callback?.onSuccess()
            }
        })
    }
}

/**
 * Host screen model for Login.RealName; it shows the elements that show registered.
 */
class RealNameActivity(sdkActivity: SdkActivity, intent: Intent) : BaseInterfaceActivity("Login.RealName", sdkActivity, intent)
