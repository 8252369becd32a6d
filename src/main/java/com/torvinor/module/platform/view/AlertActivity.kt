/*
 * Renders a registered activity-backed UI event. It looks the event up by id, tells it when this
 * activity is created and destroyed, lays out its elements and passes back presses to it.
 */
package com.torvinor.module.platform.view

import android.app.Activity
import android.os.Bundle
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.combo.plugin.ui.ElementsLayout
import com.landaren.combo.plugin.ui.ReplaceableUIManager

/** Shows the elements of the event named by the "interface_id" extra ("Common.Alert" by default). */
class AlertActivity : Activity() {
    private var event: BaseActivityComboUIEvent<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getStringExtra("interface_id") ?: "Common.Alert"
        // An id with no such event finishes at once and leaves event null, so back and destroy
        // then do nothing.
        val event = ReplaceableUIManager.findInterfaceEvent(id) as? BaseActivityComboUIEvent<*> ?: return finish()
        this.event = event
        event.onActivityCreated(this)
        setContentView(ElementsLayout.build(this, event.elementsManager()))
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // super is not called, so back does only what the event decides.
        event?.onBackPressed()
    }

    override fun onDestroy() {
        event?.onActivityDestroyed(this)
        super.onDestroy()
    }
}
