package com.torvinor.center

import android.app.Application

/**
 * The app's Application as the center library sees it: context is the running app, set in
 * onCreate. initDone asks the next resumed page for the gesture lock; isDebug skips that lock.
 */
open class AppData : Application() {
    companion object {
        lateinit var context: AppData
        var initDone = false
        var isDebug = false
    }

    override fun onCreate() {
        super.onCreate()
        context = this
    }
}
