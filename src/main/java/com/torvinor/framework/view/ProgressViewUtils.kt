/*
 * Keeps at most one non-cancelable, transparent spinner dialog per activity. Both creating and
 * dismissing it run through ReplaceableUIManager.onMain.
 */
package com.torvinor.framework.view

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import java.util.WeakHashMap

/** A spinner that blocks the given activity until hide; one per activity, a null activity is skipped. */
object ProgressViewUtils {
    /**
     * Weak keys let an activity that is gone drop out of the map without a hide call.
     */
    private val dialogs = WeakHashMap<Activity, Dialog>()

    fun show(activity: Activity?) {
        activity ?: return
        ReplaceableUIManager.onMain {
            // A second show for the same activity does nothing until hide removes its entry; a
            // finishing activity gets no dialog.
            if (!activity.isFinishing && !dialogs.containsKey(activity)) {
                dialogs[activity] = Dialog(activity).apply {
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                    setCancelable(false)
                    setContentView(ProgressBar(activity))
                    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    show()
                }
            }
        }
    }

    fun hide(activity: Activity?) {
        activity ?: return
        // Removing the entry lets a later show make a new dialog; hide with no dialog does
        // nothing.
        ReplaceableUIManager.onMain { dialogs.remove(activity)?.dismiss() }
    }
}
