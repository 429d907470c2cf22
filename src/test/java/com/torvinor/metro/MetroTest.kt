/*
 * Exercises the Metro router. Paths are registered in MetroMap as stations, and a builder started
 * from a context takes a path, extras and optionally a service launcher. go() then starts whatever
 * is mapped to the path. Robolectric's shadows record what was started, so the tests read back the
 * intents, request code and extras instead of running the targets.
 */
package com.torvinor.metro

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.IBinder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MetroTest {

    class PageAy : Activity()

    class WorkService : Service() {
        override fun onBind(intent: Intent?): IBinder? = null
    }

    /**
     * JUnit makes a new test instance for each test, so every test starts routes from its own
     * freshly set-up activity.
     */
    private val driver = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun aRouteOpensItsPageWithTheExtrasAndReturnsTheResultToTheDriver() {
        MetroMap.addStation("/test/page", PageAy::class.java)
        // Puts String, Int and Boolean extras. go(7) makes it a start for a result with request
        // code 7.
        Metro.with(driver).path("/test/page").put("day", "d1").put("position", 3).put("isCreate", true).go(7)

        val started = shadowOf(driver).nextStartedActivityForResult
        // The started component is the class registered for the path.
        assertEquals(PageAy::class.java.name, started.intent.component!!.className)
        assertEquals(7, started.requestCode)
        assertEquals("d1", started.intent.getStringExtra("day"))
        assertEquals(3, started.intent.getIntExtra("position", 0))
        assertEquals(true, started.intent.getBooleanExtra("isCreate", false))
    }

    @Test
    fun aServiceRouteStartsTheService() {
        MetroMap.addStation("/test/service", WorkService::class.java)
        // With serviceLauncher, go starts a service instead of an activity.
        Metro.with(driver).path("/test/service").put("needSyncData", true).serviceLauncher().go()

        // the app's own start (the route table's /service/widget) may have started other services first
        val started = generateSequence { shadowOf(driver).nextStartedService }
            .first { it.component!!.className == WorkService::class.java.name }
        // The extras reach the service's intent as well.
        assertEquals(true, started.getBooleanExtra("needSyncData", false))
    }

    @Test
    fun anUnknownPathOpensNothing() {
        // Nothing is registered for this path, so no activity is started, and the test expects no
        // exception either.
        Metro.with(driver).path("/nowhere").go()
        assertNull(shadowOf(driver).nextStartedActivity)
    }
}
