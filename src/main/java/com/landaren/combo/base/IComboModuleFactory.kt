package com.landaren.combo.base

/** Names every module class and its Dispatcher class under the module's short key. */
interface IComboModuleFactory {
    fun loadComboModules(): HashMap<String, String>
    fun loadDispatchers(): HashMap<String, String>
}
