/*
 * Every module's base: init is required, and the environment and language setters default to doing
 * nothing.
 */
package com.landaren.combo.interf

import android.app.Application

interface IComboModuleInterfaceRoot {
    fun init(context: Application)
    fun setEnvironment(env: Int) {}
    fun setLanguage(lang: String) {}
}
