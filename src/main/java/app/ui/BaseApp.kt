package app.ui

import android.app.Application
import kotlin.properties.Delegates

abstract class BaseApp : Application() {
    companion object {
        /**
         * Reading this before onCreate assigns it throws IllegalStateException.
         */
        var context : BaseApp by Delegates.notNull()
    }

    override fun onCreate() {
        super.onCreate()
        context = this
    }
}
