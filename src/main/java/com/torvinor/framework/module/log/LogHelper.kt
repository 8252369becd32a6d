package com.torvinor.framework.module.log

import java.util.concurrent.ConcurrentLinkedQueue

/** A queue that can be filled from any thread, then dropped or drained in order. */
class LogHelper<T> {
    private val queue = ConcurrentLinkedQueue<T>()

    fun offer(item: T) {
        queue.offer(item)
    }

    fun clear() = queue.clear()

    fun loop(block: (T) -> Unit) {
        while (true) block(queue.poll() ?: return)
    }
}
