package com.landaren.combo.config

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The remote config, kept with its raw values (h5log_config stays JSON text). It becomes ready once
 * it is loaded after the host has set the environment; callbacks registered later are answered at once.
 */
class ComboProdConfig {
    interface IConfigReadyCallback {
        fun whenReady(config: Map<String, Any>)
    }

    @Volatile
    var config: Map<String, Any> = emptyMap()
        private set

    @Volatile
    var isReady = false
        private set

    private val callbacks = CopyOnWriteArrayList<IConfigReadyCallback>()

    fun registerConfigReadyCallback(callback: IConfigReadyCallback) {
        synchronized(this) {
            if (!isReady) {
                callbacks.add(callback)
                return
            }
        }
        callback.whenReady(config)
    }

    /** Stores the loaded config; the first time, fires the waiting callbacks once. */
    fun onConfigLoaded(loaded: Map<String, Any>) {
        val waiting: List<IConfigReadyCallback>
        synchronized(this) {
            config = loaded
            if (isReady) return
            isReady = true
            waiting = callbacks.toList()
            callbacks.clear()
        }
        waiting.forEach { it.whenReady(loaded) }
    }
}
