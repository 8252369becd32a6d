/*
 * Notice module that has a single logout entry point.
 */
package com.landaren.combo.interf

interface INoticeInternal : IComboModuleInterfaceRoot {
    fun logout()
}
