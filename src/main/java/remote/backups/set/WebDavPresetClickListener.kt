/*
 * Offers a list of two preset WebDAV server addresses on click and writes the chosen one into the
 * URL field, unless the shared busy flag is set. Afterwards it holds the flag for 600 ms.
 */
package remote.backups.set

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.torvinor.countdownday.R
import com.torvinor.remember.R.id
import com.torvinor.remember.ui.setting.backups.remote.set.RemoteBackupsSetAy
import app.util.AppUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WebDavPresetClickListener(
    private val view: View, private val busyFlag: Ref.BooleanRef, CODE: Long,
    private val activity: RemoteBackupsSetAy
) : View.OnClickListener {
    override fun onClick(v: View?) {
        MainScope().launch {
            if (busyFlag.element) return@launch
            //选择预设
            AppUtils.showListDialog(
                activity,
                activity.getString(R.string.module_backups_webdav_url),
                listOf(
                    activity.getString(R.string.module_backups_webdav_jianguoyun),
                    activity.getString(R.string.module_backups_webdav_teracloud)
                ), { _, which, _ ->
                    if (which == 0) {
                        // Index 0 selects the first preset and index 1 the second; any other index
                        // leaves the field unchanged.
                        activity.findViewById<AppCompatEditText>(id.etUrl)
                            .setText("https://dav.jianguoyun.com/dav/")
                    } else if (which == 1) {
                        activity.findViewById<AppCompatEditText>(id.etUrl)
                            .setText("https://kita.teracloud.jp/dav/")
                    }
                }
            )


            // The flag is raised as soon as showListDialog returns, without waiting for a choice,
            // so only quick repeat clicks are dropped.
            busyFlag.element = true
            delay(600)
            busyFlag.element = false
        }
    }
}
