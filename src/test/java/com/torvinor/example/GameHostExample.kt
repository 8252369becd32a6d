package com.torvinor.example

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.landaRen.sdk.platform.SdkActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.landaren.sdk.payplatform.cashier.view.ActivityCashierContainer
import com.torvinor.module.platform.view.AlertActivity
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.framework.ModulesManager
import com.landaRen.DeviceInfo.Device
import com.landaren.telemetry.Telemetry
import com.torvinor.openapi.ComboApplication
import com.torvinor.stubs.server.StandInServer
import com.unity3d.player.UnityPlayer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The game host example: plays the game engine that loads the SDK. Robolectric has booted
 * ComboApplication; this starts the server stand-in and the engine's activity, hands it to the
 * SDK, starts the device metrics sampler and prints a few of its getters, then makes each call
 * given in -Dcalls (or the file -Dcalls.file), one per line or separated by ';':
 * `name {json params}` goes through ComboInternal.invoke, `=name {json params}` through invokeReturn.
 * `>type <element id> <text>` and `>tap <element id>` play the player on the screen that is up.
 * It prints what comes back, the screens the SDK opens (with their elements) and its toasts.
 * Not a test: README's start command runs it.
 */
@RunWith(RobolectricTestRunner::class)
class GameHostExample {
    @Test
    fun run() {
        println("[host] server stand-in at ${StandInServer.start()}")
        val engine = Robolectric.buildActivity(Activity::class.java).setup().get()
        ComboApplication.setGameActivity(engine)
        println("[host] modules initialised: ${ModulesManager.comboModules().map { it.javaClass.simpleName }}")
        Device.Initialize(engine.applicationContext)
        Device.getMemoryAvailable() // asks the sampler for available memory on its next tick
        Thread.sleep(1500)
        println("[host] device: cpus ${Device.getCpuNumber()}, memory ${Device.getMemoryAvailable()} of ${Device.getMemoryTotal()} bytes, " +
            "network type ${Device.getNetworkType()}, battery ${Device.getBatteryLevel()}%, storage ${Device.getStorageAvailableSize()} of ${Device.getStorageTotalSize()} bytes")
        val calls = (System.getProperty("calls.file")?.let { File(it).readText() } ?: System.getProperty("calls", ""))
            .split(';', '\n').map { it.trim() }.filter { it.isNotEmpty() }
        calls.forEachIndexed { index, call ->
            val name = call.substringBefore(' ')
            val params = call.substringAfter(' ', "")
            if (name.startsWith(">")) {
                play(call.drop(1))
            } else if (name.startsWith("=")) {
                println("[host] invokeReturn ${name.drop(1)} -> ${ComboInternal.invokeReturn(name.drop(1), params)}")
            } else {
                println("[host] invoke #$index $name $params")
                ComboInternal.invoke(name, params, index)
            }
            settle()
        }
    }

    private var screen: Activity? = null
    private var toasts = 0

    /** The player: `type <element id> <text>` or `tap <element id>` (or a view id's name) on the screen that is up. */
    private fun play(action: String) {
        val words = action.split(' ', limit = 3)
        val view = find(words.getOrElse(1) { "" }) ?: return println("[player] nothing to $action")
        println("[player] $action")
        if (words[0] == "type") (view as? EditText)?.setText(words.getOrElse(2) { "" }) else view.performClick()
    }

    /** A view of the screen that is up (or of a dialog over it), by element id or view id name. */
    private fun find(name: String): View? {
        val activity = screen ?: return null
        activity.window.decorView.findViewWithTag<View>(name)?.let { return it }
        val id = activity.resources.getIdentifier(name, "id", activity.packageName)
        val dialogs = (activity as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
            .mapNotNull { (it as? DialogFragment)?.dialog?.window?.decorView }
        return (dialogs + activity.window.decorView).firstNotNullOfOrNull { it.findViewById<View>(id) }
    }

    private val shown = mutableListOf<ActivityController<out Activity>>()

    /** Shows the screens the SDK started, as the system would, and prints them with their elements. */
    private fun showScreens(): Boolean {
        // A screen that finished goes through the rest of its life (the cashier answers then).
        shown.filter { it.get().isFinishing }.forEach { shown.remove(it.pause().stop().destroy()) }
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
        started.forEach { intent ->
            val host = listOf(SdkActivity::class.java, AlertActivity::class.java, ActivityCashierContainer::class.java)
                .firstOrNull { it.name == intent.component?.className } ?: return@forEach println("[host] started $intent")
            val activity = Robolectric.buildActivity(host, intent).setup().also { shown.add(it) }.get()
            screen = activity
            val name = intent.getStringExtra("model") ?: intent.getStringExtra("interface_id")
            // The cashier lists its pay types from the server first.
            if (host == ActivityCashierContainer::class.java) repeat(40) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(50)
            }
            println("[screen] ${(name ?: host.name).substringAfterLast('.')}: ${elements(activity.window.decorView)}")
        }
        val toasted = ShadowToast.shownToastCount() > toasts
        if (toasted) println("[toast] ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
        return started.isNotEmpty() || toasted
    }

    private fun elements(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { elements(view.getChildAt(it)) }
        view.tag is String -> listOf("${view.tag}" + ((view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""))
        view is TextView && view.text.isNotEmpty() && view.id != View.NO_ID ->
            listOf("${view.resources.getResourceEntryName(view.id)} \"${view.text}\"")
        else -> emptyList()
    }

    /** Lets the SDK's threads and main looper run until it has been quiet for a while, printing what it sends the engine. */
    private fun settle() {
        var quiet = 0
        var printed = 0
        val deadline = System.currentTimeMillis() + 15_000
        while (quiet < 10 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            val messages = UnityPlayer.messages
            if (showScreens() or (messages.size > printed || Telemetry.reports.isNotEmpty())) {
                messages.drop(printed).forEach { println("[engine] ${it[0]}.${it[1]}: ${it[2]}") }
                printed = messages.size
                Telemetry.reports.forEach { println("[telemetry] $it") }
                Telemetry.reports.clear()
                quiet = 0
            } else quiet++
        }
        UnityPlayer.messages.clear()
    }
}
