/*
 * Open ServiceConnection whose callbacks do nothing, so subclasses override only the events they
 * need.
 */
package app.ui.bindings

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

internal open class NoOpServiceConnection : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }
}
