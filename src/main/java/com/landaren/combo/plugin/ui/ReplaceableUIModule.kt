package com.landaren.combo.plugin.ui

import android.app.Application
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.base.InvokeCallback
import com.landaren.combo.interf.IComboModuleInterfaceRoot

/**
 * The "ui" module. The game's own (plugin) screens would come in through it; this build has
 * none (ReplaceableUIManager.hasRegisterPluginUi stays false), so its dispatcher knows no method.
 */
object ReplaceableUIModule : IComboModuleInterfaceRoot {
    override fun init(context: Application) {}

    class Dispatcher : IComboDispatcher {
        override fun invoke(methodName: String, params: String, index: Int) {
            InvokeCallback(index).callback(-10, "no such method: $methodName found in combo.")
        }

        override fun invokeReturn(methodName: String, params: String): String = noSuchMethod(methodName)
    }
}
