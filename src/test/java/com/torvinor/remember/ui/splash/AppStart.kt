package com.torvinor.remember.ui.splash

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.repository.Repositories
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Starts the app as the launcher does: SplashAy with the launcher's intent, then the Activity that it opens. */
object AppStart {
    private val started = ArrayList<ActivityController<*>>()

    /** Destroys what [splash] and [start] started, so that no home screen of a test listens on in the next one, and runs the main looper past the snackbars' time, so that Material's SnackbarManager (one per process) keeps no record of theirs into the next test. */
    fun close() {
        started.forEach { it.pause().stop().destroy() }
        started.clear()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
    }

    /** The launcher's intent of the manifest's MAIN/LAUNCHER Activity. */
    fun launcherIntent(): Intent {
        val context = RuntimeEnvironment.getApplication()
        return context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    }

    /** SplashAy started and the intent that it hands on. */
    fun splash(): Pair<SplashAy, Intent> {
        // the session's store outlives a test, and other tests sign in: the app starts signed out
        Repositories.instance.getAuthDao().run { clearAuthInfo(); clearUserInfo() }
        val splash = Robolectric.buildActivity(SplashAy::class.java, launcherIntent()).also { started.add(it) }.setup().get()
        return splash to shadowOf(splash).nextStartedActivity
    }

    /** The app started up to the Activity that SplashAy opens, once [ready] holds for it (its loads done). */
    fun start(ready: (Activity) -> Boolean = { true }): Activity {
        val next = splash().second
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, next).also { started.add(it) }.setup().get()
        settle { ready(activity) }
        return activity
    }

    /** Runs the main looper (its clock too, for delayed tasks), while the app's coroutines and IO threads finish, until [done] holds (5 s at most). */
    fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }
}
