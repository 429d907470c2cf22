/*
 * Opens the remote backup screen through AppUtils.runWithPermission when clicked, then ignores
 * further clicks for 600 ms. The busy flag comes from the caller, so listeners that share one
 * instance block each other's clicks.
 */
package app.remember.setting.backups.click

import android.view.View
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.setting.backups.BackupsSettingAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.AppUtils

class RemoteBackupClickListener(
    val view: View,
    val busyFlag: Ref.BooleanRef,
    interval: Long,
    val settingActivity: BackupsSettingAy
) : View.OnClickListener {

    override fun onClick(view: View) {
        MainScope().launch {

            if (busyFlag.element) {
                return@launch
            }

            AppUtils.runWithPermission(settingActivity) {
                Metro.with(settingActivity).path("/backups/remote").go()
            }

            // 防抖
            busyFlag.element = true
            // A click 300 ms after an accepted one finds the flag set and returns early, while a
            // click at 700 ms goes through.
            delay(600L)
            busyFlag.element = false
        }
    }
}
