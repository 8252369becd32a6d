package com.landaren.combo.plugin.ui

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * An event shown by an activity: show starts it (through startActivity, which tells it the
 * interface id), the activity reports itself through the on* hooks, and close hands it to
 * closeActivity.
 */
abstract class BaseActivityComboUIEvent<P : IUILifecycle>(interfaceId: String) :
    AbstractComboUIEvent<P>(interfaceId, DefaultElementsManager(interfaceId)) {
    private var activity: Activity? = null

    abstract fun closeActivity(activity: Activity)

    fun startActivity(context: Context, intent: Intent) {
        intent.putExtra("interface_id", interfaceId)
        context.startActivity(intent)
    }

    override fun close() {
        activity?.let { closeActivity(it) }
    }

    override fun updateUI(elements: List<ComboElement>) {
        activity?.window?.decorView?.let { root ->
            ReplaceableUIManager.onMain { ElementsLayout.bind(root, elements) }
        }
    }

    fun onActivityCreated(activity: Activity) {
        this.activity = activity
        getLifecyclePresenter().onCreate()
    }

    fun onActivityDestroyed(activity: Activity) {
        getLifecyclePresenter().onDestroy()
        listener?.onDestroyed()
        if (this.activity === activity) this.activity = null
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        listener?.onActivityResult(requestCode, resultCode, data)
    }
}
