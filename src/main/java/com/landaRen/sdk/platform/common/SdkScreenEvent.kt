/*
 * Opens SdkActivity for one screen model, from a given activity or the one MDKConfig holds, while
 * the presenter answers lifecycle queries.
 */
package com.landaRen.sdk.platform.common

import android.app.Activity
import android.content.Intent
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.combo.plugin.ui.IUILifecycle

/** A screen hosted by SdkActivity: showing it starts SdkActivity with the screen's [model] class (and [extras]); closing finishes it. */
open class SdkScreenEvent<P : IUILifecycle>(
    interfaceId: String,
    private val presenter: P,
    private val model: String,
    private val extras: Intent? = null,
    private val from: Activity? = null
) : BaseActivityComboUIEvent<P>(interfaceId) {
    override fun getLifecyclePresenter(): P = presenter

    override fun show() {
        // With neither a source activity nor one in MDKConfig, show returns and nothing opens.
        val activity = from ?: MDKConfig.getInstance().activity ?: return
        val intent = Intent(activity, SdkActivity::class.java).putExtra("model", model)
        // Extras are added after the model key, so an extras entry named "model" replaces it.
        extras?.let { intent.putExtras(it) }
        // Assigning rather than adding makes NEW_TASK the intent's only flag.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
    }

    override fun closeActivity(activity: Activity) {
        activity.finish()
    }
}
