/*
 * Checks the three alert kinds of CommonUIManager. Each show call starts AlertActivity; the test
 * takes it from the started-activity queue, builds it, and clicks views found by tag. The default
 * alert shows its message and finishes on confirm. The confirm dialog passes right, back and left
 * to its action in the order clicked. After registerCommonUIEvents, the check-box alert reports
 * the check box, close, back and confirm. In the last two, the action closes the UI by name, and
 * the activity is then expected to be finishing.
 */
package com.torvinor.module.platform

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.torvinor.module.platform.view.AlertActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonUIManagerTest {
    /**
     * Collects callback events in order; JUnit makes a new instance for each test, so each starts
     * empty.
     */
    private val seen = mutableListOf<String>()

    @Before
    fun game() {
        // Each test begins with a plain activity already set up.
        Robolectric.buildActivity(Activity::class.java).setup()
    }

    /**
     * Idles the main looper so the show call's work has run, then builds the next started activity
     * from its intent, since Robolectric only records starts.
     */
    private fun openAlert(): AlertActivity {
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(AlertActivity::class.java, intent).setup().get()
    }

    /**
     * Looks up a view by tag anywhere in the window. The cast to T is unchecked, so a wrong type
     * fails where the view is used.
     */
    private fun <T : View> Activity.view(tag: String): T = window.decorView.findViewWithTag(tag)

    @Test
    fun defaultAlertShowsTheMessageAndItsButtonCloses() {
        CommonUIManager.showDefaultAlert("Order failed", "OK")
        val alert = openAlert()
        assertEquals("Order failed", alert.view<TextView>("Common.Alert.Message").text.toString())
        alert.view<Button>("Common.Alert.ConfirmButton").performClick()
        assertTrue(alert.isFinishing)
    }

    @Test
    fun confirmHandsLeftRightAndBackToTheAction() {
        CommonUIManager.showDefaultConfirm("Registered already", "Again", "Register", object : CommonUIManager.IConfirmAction {
            override fun onBackPressed() { seen.add("back") }
            override fun onRightButtonClick(jsonObject: JSONObject?, callback: INormalCallback?) { seen.add("right") }
            override fun onLeftButtonClick(jsonObject: JSONObject?, callback: INormalCallback?) {
                seen.add("left")
                // The left action closes Common.Confirm by name; the test then expects the
                // activity to be finishing.
                ReplaceableUIManager.closeUserInterface("Common.Confirm")
            }
        })
        val confirm = openAlert()
        confirm.view<Button>("Common.Confirm.RightButton").performClick()
        confirm.onBackPressed()
        confirm.view<Button>("Common.Confirm.LeftButton").performClick()
        assertEquals(listOf("right", "back", "left"), seen)
        assertTrue(confirm.isFinishing)
    }

    @Test
    fun checkBoxAlertFillsTheRegisteredAlertAndReportsEachChoice() {
        // Only this test registers the common UI events; the other two show their alerts without
        // it.
        CommonUIManager.registerCommonUIEvents()
        CommonUIManager.showAlertWithCheckBoxUI("Over the limit", "Continue", "Not today", true, true,
            object : CommonUIManager.IAlertAction {
                override fun onCloseButtonClick(jsonObject: JSONObject?, normalCallback: INormalCallback?) { seen.add("close") }
                override fun onBackPressed() { seen.add("back") }
                override fun onConfirmButtonClick(jsonObject: JSONObject?, normalCallback: INormalCallback?) {
                    seen.add("confirm")
                    ReplaceableUIManager.closeUserInterface("Common.Alert")
                }
            },
            object : CommonUIManager.ICheckBoxAction {
                override fun checkBoxStateChange(selected: Boolean) { seen.add("checked $selected") }
            })
        val alert = openAlert()
        // A click on the box, which starts unchecked, is reported as checked true.
        alert.view<CheckBox>("Common.Alert.CheckBox").performClick()
        alert.view<Button>("Common.Alert.CloseButton").performClick()
        alert.onBackPressed()
        alert.view<Button>("Common.Alert.ConfirmButton").performClick()
        assertEquals(listOf("checked true", "close", "back", "confirm"), seen)
        assertTrue(alert.isFinishing)
    }
}
