/*
 * Handles a click by asking the system to exempt the app from battery optimization, or shows an
 * "already" snackbar when the exemption is already in place. The work runs in a coroutine on the
 * main thread and reads the PowerManager and package name from the SettingWidgetAy. The caller's
 * BooleanRef is shared across clicks so that clicks arriving within 600 ms of a handled one are
 * dropped.
 */
package d.n.c.e.h.widget

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting.widget.SettingWidgetAy
import lib.util.ext.showSnackbar
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * [View.OnClickListener] for the "ignore battery optimization" button. A click is
 * ignored while [busyFlag] is set; the flag stays set for 600 ms after a handled click.
 */
class IgnoreBatteryClickListener(
    private val view: View,
    private val busyFlag: Ref.BooleanRef,
    delayMillis: Long,
    private val settingWidget: SettingWidgetAy,
) : View.OnClickListener {

    override fun onClick(v: View) {
        MainScope().launch {
            // A click that finds the flag set returns at once, with no dialog and no snackbar.
            if (busyFlag.element) return@launch
            with(settingWidget) {
                try {
                    val isIgnoringBatteryOptimizations =
                        powerManagerLazy.value.isIgnoringBatteryOptimizations(packageName)
                    if (!isIgnoringBatteryOptimizations) {
                        val intent = Intent(
                            Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                        )
                        // The request action needs a package: URI naming this app, and the result
                        // comes back to the activity under ignoreBatteryRequestCode.
                        intent.data = Uri.parse("package:$packageName")
                        startActivityForResult(intent, ignoreBatteryRequestCode)
                    } else {
                        contentView.showSnackbar(
                            getString(R.string.base_action_already,
                                getString(R.string.module_lab_ignore_battery_optimizations)
                            )
                        )
                    }
                } catch (e: Exception) {
                    // An exception from the power check or from starting the activity shows the
                    // fail message instead of propagating.
                    contentView.showSnackbar(
                        getString(
                            R.string.base_action_fail,
                            getString(R.string.module_lab_ignore_battery_optimizations)
                        )
                    )
                }
            }
            // The flag is set after every handled click, including the failure path, so the 600 ms
            // window starts once handling ends.
            busyFlag.element = true
            delay(600)
            busyFlag.element = false
        }
    }
}
