/*
 * Disconnects the remote backup on click, unless the shared busy flag is already set. It blanks
 * the stored account and password, posts a false connection state and republishes the reloaded
 * preferences. It then holds the flag for 600 ms so that repeated clicks are ignored.
 */
package remote.backups.set

import android.view.View
import com.torvinor.remember.ui.setting.backups.remote.set.RemoteBackupsSetAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DisConnectClickListener(
    private val view: View, private val busyFlag: Ref.BooleanRef, CODE: Long,
    private val activity: RemoteBackupsSetAy
) : View.OnClickListener {
    override fun onClick(v: View?) {
        MainScope().launch {
            if (busyFlag.element) return@launch
            //断开连接
            with(activity.viewModel) {
                launch {
                    sharePre.editAppShare {
                        // Only the account and password are cleared; the stored URL is left as it
                        // was.
                        webDavAct = ""
                        webDavPwd = ""
                        connectState.postValue(false)
                    }
                    sharePreLive.postValue(sharePre.loadAppShare())
                    connectState.postValue(false)
                }
            }

            // The flag is raised after the inner coroutine starts, without waiting for it to
            // finish.
            busyFlag.element = true
            delay(600)
            busyFlag.element = false
        }
    }
}
