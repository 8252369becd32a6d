package com.torvinor.testing

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper and lets the SDK's threads work until [done] holds (fails after [timeoutMs]). */
fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < deadline) { "timed out waiting" }
        Thread.sleep(20)
    }
}
