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
 * `>type <element id> <text>` and `>tap <element id or text>` play the player on the screen that is up.
 * It prints what comes back, the screens the SDK opens (with their elements, again when they change) and its toasts.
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

    private var toasts = 0

    /** The screen that is up: the newest one shown that isn't finishing. */
    private val screen: Activity? get() = shown.map { it.get() }.lastOrNull { !it.isFinishing }

    /** The player: `type <element id> <text>` or `tap <element id>` (a view id's name, or the text of a view with neither) on the screen that is up. */
    private fun play(action: String) {
        val words = action.split(' ', limit = 3)
        val view = find(if (words[0] == "type") words.getOrElse(1) { "" } else action.substringAfter(' ', ""))
            ?: return println("[player] nothing to $action")
        println("[player] $action")
        if (words[0] == "type") (view as? EditText)?.setText(words.getOrElse(2) { "" }) else view.performClick()
    }

    /** The screen's window and the windows of the dialogs over it. */
    private fun windows(activity: Activity): List<View> = listOf(activity.window.decorView) +
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty().mapNotNull { (it as? DialogFragment)?.dialog?.window?.decorView }

    /** A shown view of the screen that is up (or of a dialog over it), by element id, view id name or text. */
    private fun find(name: String): View? {
        val activity = screen ?: return null
        val id = activity.resources.getIdentifier(name, "id", activity.packageName)
        return windows(activity).asReversed().flatMap { views(it) }.firstOrNull {
            it.isShown && (it.tag == name || (id != 0 && it.id == id) || (it.tag == null && it.id == View.NO_ID && (it as? TextView)?.text?.toString() == name))
        }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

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
            val name = intent.getStringExtra("model") ?: intent.getStringExtra("interface_id")
            // The cashier lists its pay types from the server first (the H5 one falls back to native after its loading limit).
            val deadline = System.currentTimeMillis() + 10_000
            while (host == ActivityCashierContainer::class.java && elements(activity.window.decorView).isEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(50)
            }
            names[activity] = (name ?: host.name).substringAfterLast('.')
            printScreen(activity)
        }
        val toasted = ShadowToast.shownToastCount() > toasts
        if (toasted) println("[toast] ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
        return started.isNotEmpty() || toasted
    }

    private val names = mutableMapOf<Activity, String>()
    private val printed = mutableMapOf<Activity, List<String>>()

    /** Prints the screen with its elements (and its dialogs'), unless they are the same as when it was last printed. */
    private fun printScreen(activity: Activity) {
        val elements = windows(activity).flatMap { elements(it) }
        if (printed.put(activity, elements) != elements) println("[screen] ${names[activity]}: $elements")
    }

    /** The shown views' elements: by tag, else by id name (with the text), else by text alone (a view with neither). */
    private fun elements(root: View): List<String> = views(root).filter { it !is ViewGroup && it.isShown }.mapNotNull { view ->
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { "\"$it\"" }
        when {
            view.tag is String -> listOfNotNull(view.tag, text).joinToString(" ")
            text == null -> null
            view.id != View.NO_ID -> "${view.resources.getResourceEntryName(view.id)} $text"
            view.tag == null -> text
            else -> null
        }
    }

    /** Lets the SDK's threads and main looper run until it has been quiet for a while, printing what it sends the engine. */
    private fun settle() {
        var quiet = 0
        var printedMessages = 0
        val deadline = System.currentTimeMillis() + 15_000
        while (quiet < 10 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            val messages = UnityPlayer.messages
            if (showScreens() or (messages.size > printedMessages || Telemetry.reports.isNotEmpty())) {
                messages.drop(printedMessages).forEach { println("[engine] ${it[0]}.${it[1]}: ${it[2]}") }
                printedMessages = messages.size
                Telemetry.reports.forEach { println("[telemetry] $it") }
                Telemetry.reports.clear()
                quiet = 0
            } else quiet++
        }
        UnityPlayer.messages.clear()
        screen?.let { printScreen(it) }
    }
}
