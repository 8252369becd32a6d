package com.landaRen.sdk.platform.module.login.view

import android.content.Intent
import android.text.TextUtils
import com.landaRen.sdk.platform.SdkActivity
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.combo.plugin.ui.ElementsLayout
import com.landaren.combo.plugin.ui.ReplaceableUIManager

/**
 * An activity-like screen model shown in a SdkActivity for the UI event registered under
 * interfaceId. It shows the event's elements until a subclass sets its own content view, and
 * tells the event of the host's creation, results and destruction.
 */
open class BaseInterfaceActivity(
    interfaceId: String,
    private val sdkActivity: SdkActivity,
    intent: Intent
) {
    private val event = ReplaceableUIManager.findInterfaceEvent(interfaceId) as? BaseActivityComboUIEvent<*>

    /** The model that back returns to, when the screen was opened from another one. */
    val backModel: String? = intent.getStringExtra("back_model")

    init {
        event?.let {
            it.onActivityCreated(sdkActivity)
            sdkActivity.setContentView(ElementsLayout.build(sdkActivity, it.elementsManager()))
        }
    }

    /** Extras handed to the back model. */
    open fun getBackData(): Intent? = null

    /** Back to backModel when there is one, else the event's back. */
    open fun onBackPressed(clearTop: Boolean) {
        if (!TextUtils.isEmpty(backModel)) {
            val back = Intent(sdkActivity, SdkActivity::class.java).putExtra("model", backModel)
            getBackData()?.let { back.putExtras(it) }
            back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or if (clearTop) Intent.FLAG_ACTIVITY_CLEAR_TOP else 0)
            sdkActivity.startActivity(back)
            sdkActivity.finish()
        } else if (event != null) {
            event.onBackPressed()
        } else {
            sdkActivity.finish()
        }
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        event?.onActivityResult(requestCode, resultCode, data)
    }

    open fun onDestroy() {
        event?.onActivityDestroyed(sdkActivity)
    }
}
