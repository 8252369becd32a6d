package com.landaren.combo.plugin.ui

import android.os.Handler
import android.os.Looper
import com.landaren.combo.support.ToastUtils
import com.torvinor.framework.utils.ComboLog
import java.util.concurrent.ConcurrentHashMap

/**
 * The UI events by interface id. A later registration under an id replaces the earlier one.
 * Showing, closing and toasts run on the main thread.
 */
object ReplaceableUIManager {
    private val events = ConcurrentHashMap<String, AbstractComboUIEvent<out IUILifecycle>>()

    /** Whether a game registered its own (plugin) screens; this build has none. */
    val hasRegisterPluginUi: Boolean = false

    fun registerDefaultInterfaceImpl(event: AbstractComboUIEvent<out IUILifecycle>): IElementsManager {
        events[event.interfaceId] = event
        return event.elementsManager()
    }

    fun getInterfaceEvent(interfaceId: String): AbstractComboUIEvent<out IUILifecycle> =
        events[interfaceId] ?: throw IllegalStateException("no UI event registered for $interfaceId")

    internal fun findInterfaceEvent(interfaceId: String): AbstractComboUIEvent<out IUILifecycle>? = events[interfaceId]

    fun showUserInterface(interfaceId: String) {
        val event = events[interfaceId] ?: return ComboLog.w("no UI event registered for $interfaceId")
        onMain { event.show() }
    }

    /** Closing an id that has no event does nothing. */
    fun closeUserInterface(interfaceId: String) {
        events[interfaceId]?.let { onMain { it.close() } }
    }

    /** Through the "Common.Toast" event when one is registered, else a plain toast. */
    @JvmOverloads
    fun showToast(message: String?, type: String? = null) {
        val event = events["Common.Toast"] ?: return ToastUtils.show(message)
        event.elementsManager().registerElement(ComboElementFactory.baseElement("Common.Toast.Notice", { _, _ -> }, message, true, type))
        onMain { event.show() }
    }

    internal fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }
}
