/*
 * Exposes the running application as BaseApp.app, set in onCreate; reading it before then throws
 * IllegalStateException.
 */
package app.ui

import com.torvinor.center.AppData
import kotlin.properties.Delegates

abstract class BaseApp : AppData() {
    companion object {
        var app : BaseApp by Delegates.notNull()
    }

    override fun onCreate() {
        super.onCreate()
        app = this
    }
}
