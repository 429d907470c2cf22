/*
 * Turns boolean LiveData values from the remote backups view model into actions on
 * RemoteBackupsAy, with kind choosing the action. Only true triggers anything; null and false are
 * ignored. host must be a RemoteBackupsAy, or the cast throws on the first true value.
 */
package com.torvinor.remember.ui.setting.backups.remote

import android.os.Handler
import androidx.lifecycle.Observer
import app.ui.backups.local.action.RestartRunnable
import com.google.android.material.snackbar.Snackbar
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import kotlinx.android.synthetic.main.activity_remote_backups.*
import lib.util.ext.showStyled

// kind 0: open the settings page, 1: backup finished, 2: restore finished
class StateObserver<T>(val kind: Int, val host: Any) :
    Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (kind) {
            0 -> {
                (it as Boolean?)?.takeIf { it }?.let {
                    // host.requestCode is used so that onActivityResult recognises the result of
                    // the settings page.
                    Metro.with(host as RemoteBackupsAy).path("/backups/remote/set").go(host.requestCode)
                }
            }

            1 -> {
                (it as Boolean?)?.takeIf { it }?.let {
                    (host as RemoteBackupsAy).reload()
                    // reload is called before the snackbar, so the list refresh starts first.
                    Snackbar.make(host.fabAdd, R.string.operation_success, Snackbar.LENGTH_SHORT)
                        .showStyled()
                }
            }

            2 -> {
                (it as Boolean?)?.takeIf { it }?.let {
                    (host as RemoteBackupsAy).getViewModel().snackMessage.postValue(host.getString(R.string.module_backups_restore_success))
                    // The success message is posted first, and RestartRunnable runs 1000 ms later
                    // on the looper of the thread that built the Handler.
                    Handler().postDelayed(RestartRunnable, 1000)
                }
            }
            else -> throw NullPointerException()
        }
    }
}
