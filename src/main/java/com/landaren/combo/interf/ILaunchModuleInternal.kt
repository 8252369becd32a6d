/*
 * Launch module that reports whether a global auto-test run is active.
 */
package com.landaren.combo.interf

interface ILaunchModuleInternal : IComboModuleInterfaceRoot {
    fun isGlobalAutoTest(): Boolean
}
