/*
 * Checks that ProgressViewUtils.show, called twice on one activity, shows a single dialog that
 * cannot be cancelled. It also checks that hide, called twice, leaves that dialog dismissed.
 */
package com.torvinor.framework.view

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProgressViewUtilsTest {
    @Test
    fun showBlocksTheActivityOnceUntilHide() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ProgressViewUtils.show(activity)
        ProgressViewUtils.show(activity)
        val spinner = ShadowDialog.getLatestDialog()
        // One shown dialog after two show calls means the second call added none.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertTrue(spinner.isShowing)
        assertFalse(shadowOf(spinner).isCancelable)
        ProgressViewUtils.hide(activity)
        ProgressViewUtils.hide(activity)
        assertFalse(spinner.isShowing)
    }
}
