/*
 * Passes the host's environment and language settings on to every loaded combo module except this
 * one, and answers the host's "all_" calls from their params. setEnvironment stores the code in
 * SdkEnv before the modules see it. It then asks the login manager to load the remote config.
 */
package com.torvinor.framework

import android.app.Application
import com.landaren.combo.account.ComboLoginManager
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.base.InvokeCallback
import com.landaren.combo.framework.ModulesManager
import com.landaren.combo.interf.IInitDispatchModule
import com.landaren.combo.language.MultiLangManager
import com.torvinor.support.base.SdkEnv

/** The "all" module: the host's calls that reach every loaded module. */
object DispatchModule : IInitDispatchModule {
    /**
     * Nothing to set up; this module only relays.
     */
    override fun init(context: Application) {}

    /** Sets the env code everywhere, then loads the remote config for it. */
    override fun setEnvironment(env: Int) {
        SdkEnv.env = env
        // The identity filter skips this module, which would otherwise call its own setEnvironment
        // again and again.
        ModulesManager.comboModules().filter { it !== this }.forEach { it.setEnvironment(env) }
        ComboLoginManager.loadConfigWhenSetEnvironment()
    }

    override fun setLanguage(lang: String) {
        MultiLangManager.language = lang
        ModulesManager.comboModules().filter { it !== this }.forEach { it.setLanguage(lang) }
    }

    /** all_set_environment {"env":0}, all_set_language {"language":"en-us"}. */
    class Dispatcher : IComboDispatcher {
        override fun invoke(methodName: String, params: String, index: Int) {
            val json = json(params)
            // A missing "env" keeps the current SdkEnv.env; a missing "language" is passed as
            // optString's default.
            when (methodName) {
                "set_environment" -> setEnvironment(json.optInt("env", SdkEnv.env))
                "set_language" -> setLanguage(json.optString("language"))
                else -> return InvokeCallback(index).callback(-10, "no such method: all_$methodName")
            }
            // Reached only by the two known methods; an unknown name has already returned with
            // -10.
            InvokeCallback(index).callbackSuccess("ok")
        }

        /**
         * This module has no synchronous method, so each name goes to noSuchMethod with the "all_"
         * prefix.
         */
        override fun invokeReturn(methodName: String, params: String) = noSuchMethod("all_$methodName")
    }
}
