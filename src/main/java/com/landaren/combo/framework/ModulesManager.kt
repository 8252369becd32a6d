/*
 * Builds live instances on first use from the factory's key-to-class-name tables. Modules and
 * dispatchers are each loaded lazily into their own cached map and then served by key. moduleKeys
 * is built from the dispatcher table's keys, not from what loaded, so it can include keys whose
 * class was skipped.
 */
package com.landaren.combo.framework

import com.landaren.combo.ComboModuleFactoryImpl
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.interf.IComboModuleInterfaceRoot
import com.torvinor.framework.utils.ComboLog

/**
 * Loads the modules and dispatchers that ComboModuleFactoryImpl names, once. A Kotlin object is
 * taken by its INSTANCE; a class that isn't in the build is skipped and logged.
 */
object ModulesManager {
    private val factory = ComboModuleFactoryImpl()
    private val modules: Map<String, IComboModuleInterfaceRoot> by lazy { load(factory.loadComboModules()) }
    private val dispatchers: Map<String, IComboDispatcher> by lazy { load(factory.loadDispatchers()) }
    private val keys: Set<String> by lazy { factory.loadDispatchers().keys.map { it.toString() }.toSet() }

    fun moduleKeys(): Set<String> = keys

    fun comboModules(): List<IComboModuleInterfaceRoot> = modules.values.toList()

    fun dispatchers(): Map<String, IComboDispatcher> = dispatchers

    /**
     * The cast is unchecked, so a wrong T fails only where the caller uses the value; an unknown
     * name gives null.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> loadModule(name: String): T? = modules[name] as T?

    @Suppress("UNCHECKED_CAST")
    private fun <T> load(table: Map<*, *>): Map<String, T> {
        val loaded = LinkedHashMap<String, T>()
        for ((key, name) in table) {
            try {
                val clazz = Class.forName(name.toString())
                // A Kotlin object's INSTANCE field is static, so get(null) reads it; for any other
                // class the no-arg constructor is called.
                val instance = clazz.declaredFields.firstOrNull { it.name == "INSTANCE" }?.get(null)
                    ?: clazz.getDeclaredConstructor().newInstance()
                loaded[key.toString()] = instance as T
            } catch (e: ClassNotFoundException) {
                ComboLog.w("module $key skipped: $name is not in this build")
            } catch (e: Exception) {
                ComboLog.w("module $key skipped: $name can't be created", e)
            }
        }
        return loaded
    }
}
