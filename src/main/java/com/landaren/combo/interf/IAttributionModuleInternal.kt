/*
 * Attribution module that receives login, order and pay events as key-value maps.
 */
package com.landaren.combo.interf

interface IAttributionModuleInternal : IComboModuleInterfaceRoot {
    fun reportLogin(data: Map<String, Any?>)
    fun reportOrder(data: Map<String, Any?>)
    fun reportPay(data: Map<String, Any?>)
}
