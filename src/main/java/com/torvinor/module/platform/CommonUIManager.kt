/*
 * Builds the common screens on ReplaceableUIManager. An AlertEvent is registered under an
 * interface id, and message, button and checkbox elements whose click handlers reach the caller's
 * actions are registered on its elements manager. AlertEvent.show starts AlertActivity, which lays
 * those elements out. The confirm and the checkbox alert also send the back key to their actions.
 */
package com.torvinor.module.platform

import android.app.Activity
import android.content.Intent
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.combo.plugin.ui.ComboElementFactory
import com.landaren.combo.plugin.ui.IActivityLikeListener
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.torvinor.module.platform.view.AlertActivity
import com.torvinor.openapi.ComboApplication
import org.json.JSONObject

/**
 * The common screens: the one-button alert ("Common.Alert"), the two-button confirm
 * ("Common.Confirm") and the alert with a checkbox, each an AlertActivity built from the
 * elements "<id>.Message", "<id>.ConfirmButton", "<id>.CloseButton", "<id>.CheckBox",
 * "<id>.LeftButton" and "<id>.RightButton".
 */
object CommonUIManager {
    /**
     * The confirm's handlers: each button gets the click's JSON and callback as the element passes
     * them on.
     */
    interface IConfirmAction {
        fun onBackPressed()

        fun onRightButtonClick(jsonObject: JSONObject?, callback: INormalCallback?)

        fun onLeftButtonClick(jsonObject: JSONObject?, callback: INormalCallback?)
    }

    /**
     * The checkbox alert's close button, confirm button and back key handlers.
     */
    interface IAlertAction {
        fun onCloseButtonClick(jsonObject: JSONObject?, normalCallback: INormalCallback?)

        fun onConfirmButtonClick(jsonObject: JSONObject?, normalCallback: INormalCallback?)

        fun onBackPressed()
    }

    /**
     * Gets the new state after the element itself is updated.
     */
    interface ICheckBoxAction {
        fun checkBoxStateChange(selected: Boolean)
    }

    /** Shows its elements in an AlertActivity started from the current activity. */
    private class AlertEvent(interfaceId: String) : BaseActivityComboUIEvent<CommonPresenter>(interfaceId) {
        /**
         * One presenter per event, handed to the base class as its lifecycle presenter.
         */
        private val presenter = CommonPresenter(interfaceId)

        override fun getLifecyclePresenter(): CommonPresenter = presenter

        override fun show() {
            // With no activity in front, nothing is started and the screen does not appear.
            val activity = ComboApplication.getCurrentActivity() ?: return
            startActivity(activity, Intent(activity, AlertActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        override fun closeActivity(activity: Activity) {
            activity.finish()
        }
    }

    /** The default alert and confirm, registered at game init. */
    fun registerCommonUIEvents() {
        // Defaults only: each show below registers a fresh AlertEvent, except the checkbox alert,
        // which fills the registered one.
        ReplaceableUIManager.registerDefaultInterfaceImpl(AlertEvent("Common.Alert"))
        ReplaceableUIManager.registerDefaultInterfaceImpl(AlertEvent("Common.Confirm"))
    }

    /** A fresh alert each time, so an event left under "Common.Alert" (e.g. the pay limit's) doesn't run again. */
    fun showDefaultAlert(message: String?, confirmText: String?) {
        // registerDefaultInterfaceImpl hands back the new event's elements manager, which the next
        // lines fill.
        val elements = ReplaceableUIManager.registerDefaultInterfaceImpl(AlertEvent("Common.Alert"))
        // The message's click handler does nothing; only its text and visibility are used.
        elements.registerElement(ComboElementFactory.baseElement("Common.Alert.Message", { _, _ -> }, message, true, null))
        // The only button closes the alert by its id; the caller is not told.
        elements.registerElement(ComboElementFactory.baseElement("Common.Alert.ConfirmButton", { _, _ ->
            ReplaceableUIManager.closeUserInterface("Common.Alert")
        }, confirmText, true, null))
        ReplaceableUIManager.showUserInterface("Common.Alert")
    }

    /** The action closes "Common.Confirm" itself. */
    fun showDefaultConfirm(message: String?, leftText: String?, rightText: String?, action: IConfirmAction) {
        val event = AlertEvent("Common.Confirm")
        // Back only calls the action; the confirm stays open unless the action closes it.
        event.registerActivityLikeListener(onBack { action.onBackPressed() })
        val elements = ReplaceableUIManager.registerDefaultInterfaceImpl(event)
        elements.registerElement(ComboElementFactory.baseElement("Common.Confirm.Message", { _, _ -> }, message, true, null))
        // Method references pass each click's JSON and callback straight to the action.
        elements.registerElement(ComboElementFactory.baseElement("Common.Confirm.LeftButton", action::onLeftButtonClick, leftText, true, null))
        elements.registerElement(ComboElementFactory.baseElement("Common.Confirm.RightButton", action::onRightButtonClick, rightText, true, null))
        ReplaceableUIManager.showUserInterface("Common.Confirm")
    }

    /**
     * Fills and shows the "Common.Alert" event the caller registered (it decides what closing
     * means); the actions close the alert themselves.
     */
    fun showAlertWithCheckBoxUI(
        message: String?,
        confirmText: String?,
        checkBoxText: String?,
        showCloseButton: Boolean,
        showCheckBox: Boolean,
        alertAction: IAlertAction,
        checkBoxAction: ICheckBoxAction
    ) {
        // This looks up the event rather than registering one, so the caller's registration must
        // come first. A showDefaultAlert in between leaves its fresh event here instead.
        val event = ReplaceableUIManager.getInterfaceEvent("Common.Alert")
        event.registerActivityLikeListener(onBack { alertAction.onBackPressed() })
        val elements = event.elementsManager()
        elements.registerElement(ComboElementFactory.baseElement("Common.Alert.Message", { _, _ -> }, message, true, null))
        // The click JSON's "checked", false when absent, is written onto the element before the
        // action hears it. The box then shows the state that was reported.
        elements.registerElement(ComboElementFactory.baseElement("Common.Alert.CheckBox", { json, _ ->
            val checked = json.optBoolean("checked")
            elements.getElement("Common.Alert.CheckBox")?.isChecked = checked
            checkBoxAction.checkBoxStateChange(checked)
        }, checkBoxText, showCheckBox, null))
        elements.registerElement(ComboElementFactory.baseElement("Common.Alert.ConfirmButton", alertAction::onConfirmButtonClick, confirmText, true, null))
        // The close button has no text and shows only when showCloseButton is true.
        elements.registerElement(ComboElementFactory.baseElement("Common.Alert.CloseButton", alertAction::onCloseButtonClick, "", showCloseButton, null))
        ReplaceableUIManager.showUserInterface("Common.Alert")
    }

    /**
     * Wraps block as a listener that handles the back key.
     */
    private fun onBack(block: () -> Unit) = object : IActivityLikeListener {
        override fun onBackPressed() = block()
    }
}
