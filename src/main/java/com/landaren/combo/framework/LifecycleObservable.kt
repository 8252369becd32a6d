package com.landaren.combo.framework

import java.util.concurrent.CopyOnWriteArrayList

/** Tells its observers when the application comes to the foreground (true) or goes to the background (false). */
object LifecycleObservable {
    private val observers = CopyOnWriteArrayList<(Boolean) -> Unit>()

    fun addObserver(observer: (Boolean) -> Unit) {
        observers.add(observer)
    }

    fun invokeApplicationForeground() {
        observers.forEach { it(true) }
    }

    fun invokeApplicationBackground() {
        observers.forEach { it(false) }
    }
}
