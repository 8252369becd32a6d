/*
 * UA module: opens with token parameters and reports through the callback, or hides.
 */
package com.landaren.combo.interf

interface IUAModuleInternal : IComboModuleInterfaceRoot {
    fun hide()
    fun showWithToken(params: String, callback: INormalCallback)
}
