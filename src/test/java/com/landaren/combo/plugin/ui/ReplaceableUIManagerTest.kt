/*
 * Tests ReplaceableUIManager with a throwaway screen "Test.Screen". register() builds a presenter,
 * an event that launches SdkActivity with ScreenModel as its model, an activity-like listener and
 * three elements, and each of them writes into the shared calls list. open() asks the manager to
 * show the screen, runs pending main-thread work and builds the SdkActivity that was started. The
 * tests check that form data reaches the tapped element, that labels update live, and that
 * closing, back presses and results are forwarded. They also check back_model redirects and toast
 * routing through a "Common.Toast" event.
 */
package com.landaren.combo.plugin.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity
import com.landaren.combo.support.ToastUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReplaceableUIManagerTest {
    /**
     * Minimal model bound to id "Test.Screen"; its class name is passed to SdkActivity as the
     * "model" extra.
     */
    class ScreenModel(activity: SdkActivity, intent: Intent) : BaseInterfaceActivity("Test.Screen", activity, intent)

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Order log shared by the presenter, the listener and the button element; the tests assert
     * exact sequences on it.
     */
    private val calls = mutableListOf<String>()

    private fun register(): BaseActivityComboUIEvent<BaseInterfacePresenter> {
        /**
         * A plain started activity stands as the game that launches SdkActivity.
         */
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        val presenter = object : BaseInterfacePresenter("Test.Screen") {
            override fun onCreate() { calls.add("create") }
            override fun onDestroy() { calls.add("destroy") }
        }
        val event = object : BaseActivityComboUIEvent<BaseInterfacePresenter>("Test.Screen") {
            override fun getLifecyclePresenter() = presenter
            // The start goes through the game activity, and open() later picks that intent up from
            // the application's started activities.
            override fun show() = game.startActivity(Intent(game, SdkActivity::class.java).putExtra("model", ScreenModel::class.java.name))
            override fun closeActivity(activity: Activity) = activity.finish()
        }
        event.registerActivityLikeListener(object : IActivityLikeListener {
            override fun onBackPressed() { calls.add("back") }
            override fun onDestroyed() { calls.add("destroyed") }
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) { calls.add("result $requestCode") }
        })
        val elements = ReplaceableUIManager.registerDefaultInterfaceImpl(event)
        /**
         * Input elements get no-op handlers; only the button's handler logs the form it receives
         * and reports success.
         */
        elements.registerElement(ComboElementFactory.baseElement("Test.Screen.PhoneNumberInput", { _, _ -> }, "", true, "phone"))
        elements.registerElement(ComboElementFactory.baseElement("Test.Screen.CaptchaInput", { _, _ -> }, "", true, "code"))
        elements.registerElement(ComboElementFactory.baseElement("Test.Screen.EnterGameButton", { json, callback ->
            calls.add("tap $json")
            callback.onSuccess("")
        }, "Enter", true, null))
        return event
    }

    private fun open(): ActivityController<SdkActivity> {
        ReplaceableUIManager.showUserInterface("Test.Screen")
        // Runs pending main-thread work so the start issued by show() is recorded before it is
        // read below.
        shadowOf(Looper.getMainLooper()).idle()
        return Robolectric.buildActivity(SdkActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    @Test
    fun aShownScreenHandsTheFormToTheTappedElementAndCloses() {
        val event = register()
        val screen = open()
        val root = screen.get().window.decorView
        root.findViewWithTag<EditText>("Test.Screen.PhoneNumberInput").setText("13800000000")
        root.findViewWithTag<EditText>("Test.Screen.CaptchaInput").setText("123456")
        val button = root.findViewWithTag<Button>("Test.Screen.EnterGameButton")
        button.performClick()
        // The form arrives as JSON keyed phoneNumber and captcha, filled from the two inputs;
        // "create" was logged when the activity was set up.
        assertEquals(listOf("create", "tap {\"phoneNumber\":\"13800000000\",\"captcha\":\"123456\"}"), calls)

        // Changing an element's text and passing it to updateUI changes the label of the button
        // already on screen.
        event.findElementById("Test.Screen.EnterGameButton")!!.text = "Again"
        event.updateUI(listOf(event.findElementById("Test.Screen.EnterGameButton")!!))
        assertEquals("Again", button.text.toString())

        // Closing only finishes the activity; the destroy callbacks come once the lifecycle is
        // driven to destroy, the presenter's before the listener's.
        ReplaceableUIManager.closeUserInterface("Test.Screen")
        assertTrue(screen.get().isFinishing)
        screen.pause().stop().destroy()
        assertEquals(listOf("destroy", "destroyed"), calls.takeLast(2))
    }

    @Test
    fun backAndResultsReachTheListener() {
        register()
        val activity = open().get()
        activity.onBackPressed()
        // The result is forwarded with its request code, after the back press.
        shadowOf(activity).callOnActivityResult(7, Activity.RESULT_OK, null)
        assertEquals(listOf("create", "back", "result 7"), calls)
    }

    @Test
    fun backWithABackModelReopensThatModelInstead() {
        register()
        val intent = Intent(app, SdkActivity::class.java).putExtra("model", ScreenModel::class.java.name)
        // With back_model set, back starts SdkActivity with that model and finishes this one, and
        // neither "back" nor "destroy" is logged.
        val activity = Robolectric.buildActivity(SdkActivity::class.java, intent.putExtra("back_model", "a.Model")).setup().get()
        activity.onBackPressed()
        assertEquals("a.Model", shadowOf(app).nextStartedActivity.getStringExtra("model"))
        assertTrue(activity.isFinishing)
        assertEquals(listOf("create"), calls)

        val unknown = Intent(app, SdkActivity::class.java).putExtra("model", "no.such.Model")
        // A model class that cannot be found makes SdkActivity finish during setup.
        assertTrue(Robolectric.buildActivity(SdkActivity::class.java, unknown).setup().get().isFinishing)
    }

    @Test
    fun showToastGoesThroughTheCommonToastEventWhenOneIsRegistered() {
        // Removes any "Common.Toast" event left in the manager's private events map, so showToast
        // falls back to a plain toast.
        val events = ReplaceableUIManager::class.java.getDeclaredField("events").apply { isAccessible = true }
        (events.get(ReplaceableUIManager) as MutableMap<*, *>).remove("Common.Toast")
        ReplaceableUIManager.showToast("plain")
        assertEquals("plain", ShadowToast.getTextOfLatestToast())

        // Once an event with that id exists, showToast puts the text into its
        // "Common.Toast.Notice" element and calls show(), which here adds the "event: " prefix.
        ReplaceableUIManager.registerDefaultInterfaceImpl(object : AbstractComboUIEvent<IUILifecycle>("Common.Toast", DefaultElementsManager("Common.Toast")) {
            override fun getLifecyclePresenter() = IUILifecycle.NONE
            override fun show() = ToastUtils.show("event: " + findElementById("Common.Toast.Notice")!!.text)
        })
        ReplaceableUIManager.showToast("wrong code", "negative")
        assertEquals("event: wrong code", ShadowToast.getTextOfLatestToast())
    }
}
