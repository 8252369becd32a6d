/*
 * Runs against the manifest's application. The first test checks that it is a ComboApplication
 * that serves as its own context, reports game biz torvinor_cn and installs UncaughtHandler as the
 * default handler. The second test sets a game activity, starts and then stops two activities, and
 * expects LifecycleObservable observers to hear one true and one false. The current activity then
 * falls back to the game activity.
 */
package com.torvinor.openapi

import android.app.Activity
import com.landaren.combo.framework.LifecycleObservable
import com.landaren.combo.info.SDKInfo
import com.torvinor.framework.UncaughtHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ComboApplicationTest {
    @Test
    fun bootsAndStartsTheInitializer() {
        assertTrue(RuntimeEnvironment.getApplication() is ComboApplication)
        assertSame(RuntimeEnvironment.getApplication(), ComboApplication.getContext())
        assertEquals("torvinor_cn", SDKInfo.gameBiz())
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is UncaughtHandler)
    }

    @Test
    fun countsActivitiesForForegroundAndBackground() {
        val events = mutableListOf<Boolean>()
        LifecycleObservable.addObserver { events.add(it) }
        // Only built, never taken through create or start, so no lifecycle callbacks come from the
        // game activity.
        val game = Robolectric.buildActivity(Activity::class.java).get()
        ComboApplication.setGameActivity(game)
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        assertSame(first.get(), ComboApplication.getCurrentActivity())
        val second = Robolectric.buildActivity(Activity::class.java).setup()
        // The second activity is still started, so no false is due yet.
        first.pause().stop()
        assertSame(second.get(), ComboApplication.getCurrentActivity())
        second.pause().stop()
        // A single true arrives though two activities started, and a single false only after both
        // stopped.
        assertEquals(listOf(true, false), events)
        assertSame(game, ComboApplication.getCurrentActivity())
    }
}
