/*
 * Shows a settings screen for widgets and app behaviour: it fills in the length of the current
 * year, the battery-optimization exemption status and the exclude-from-recents switch, then wires
 * row taps that open widget detail pages by Metro path. afterViewAttach does the setup and calls
 * initInteraction last. The exemption request started from the battery row comes back through
 * onActivityResult, which matches it by ignoreBatteryRequestCode and refreshes the status text.
 * The settings DAO and PowerManager are fetched lazily, only on first use.
 */
package com.torvinor.remember.ui.setting.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import app.calendar.LocaleUtils
import app.ktx.gone
import common.ui.ktx.setupToolBar
import common.util.ext.logD
import lib.util.ext.showStyled
import app.ktx.visible
import app.remember.setting.click.widget.RemoveFromTaskCheckedChangeListener
import app.repository.Repositories
import com.google.android.material.snackbar.Snackbar
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import com.torvinor.metro.annotatoin.Station
import com.torvinor.ui.ktx.click
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_setting_widget.*

@Station(path = "/setting/widget")
class SettingWidgetAy : BaseViewActivity() {

    // Request code for the battery-exemption intent; onActivityResult reacts to no other code.
    val ignoreBatteryRequestCode: Int = 1

    private val settingRepositoryLazy = lazy {
        Repositories.instance.getSettingsDao()
    }
    val powerManagerLazy = lazy {
        getSystemService(Context.POWER_SERVICE) as PowerManager
    }
    override fun afterViewAttach(savedInstanceState: Bundle?) {
        mToolBar.setupToolBar(this, getString(R.string.module_setting_widget))

        // getActualMaximum of DAY_OF_YEAR is 366 in a leap year and 365 otherwise, so in a leap
        // year the label reads "366 Days" in English or "366天" otherwise.
        val currentMaxDay = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR)
        tvWidgetDay365.text =
            "$currentMaxDay${if (LocaleUtils.isEnglish()) " Days" else "天"}"

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            linIgnoreBattery.visible()
            if (powerManagerLazy.value.isIgnoringBatteryOptimizations(packageName)) {
                // When the app is already exempt, the listener is cleared so tapping the row sends
                // no new request.
                linIgnoreBattery.setOnClickListener(null)
                tvIgnoreBatteryValue.text =
                    getString(R.string.module_lab_ignore_battery_optimizations_yes)
            } else {
                linIgnoreBattery.click {
                    // Ask the system to exempt the app from battery optimizations
                    val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                    // The system request screen needs the package: URI to know which app is being
                    // exempted.
                    intent.data = Uri.parse("package:$packageName")
                    startActivityForResult(intent, ignoreBatteryRequestCode)
                }
                tvIgnoreBatteryValue.text =
                    getString(R.string.module_lab_ignore_battery_optimizations_no)
            }
        } else {
            linIgnoreBattery.gone()
        }
        // Comparing with == true treats a null excludeFromRecentTask as unchecked. The checked
        // state is set before the listener is attached, so this initial value does not trigger it.
        switchRemoveFromTask.isChecked =
            settingRepositoryLazy.value.loadAppShare().excludeFromRecentTask == true
        switchRemoveFromTask.setOnCheckedChangeListener(
            RemoveFromTaskCheckedChangeListener(this)
        )
        initInteraction()
    }

    fun initInteraction() {
        tvWidgetSingleDay.click {
            Metro.with(this@SettingWidgetAy)
                .path("/setting/widget/day/single")
                .go()
        }
        tvWidgetSimpleList.click {
            Metro.with(this@SettingWidgetAy)
                .path("/setting/widget/day/list/simple")
                .go()
        }
        tvWidgetLifeProgressBar.click {
            Metro.with(this@SettingWidgetAy)
                .path("/setting/widget/day/renreZaBar")
                .go()
        }
        linWidgetDay365.click {
            Metro.with(this@SettingWidgetAy)
                .path("/setting/widget/day/365")
                .go()
        }
        linWidgetDayDatetime.click {
            Metro.with(this@SettingWidgetAy)
                .path("/setting/widget/datetime")
                .go()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logD("requestCode = $requestCode resultCode = $resultCode")
        // Only RESULT_OK counts as success. A cancel leaves the "no" text and the row's click
        // handler in place, so the user can tap again.
        val isSuccess = resultCode == Activity.RESULT_OK
        when (requestCode) {
            ignoreBatteryRequestCode -> {
                if (isSuccess) {
                    val msg = getString(
                        R.string.base_action_success,
                        getString(R.string.module_lab_ignore_battery_optimizations)
                    )
                    Snackbar.make(contentView, msg, Snackbar.LENGTH_SHORT).showStyled()
                    // The status text is updated directly here instead of querying PowerManager
                    // again.
                    tvIgnoreBatteryValue.text =
                        getString(R.string.module_lab_ignore_battery_optimizations_yes)
                }
            }
        }
    }

    companion object {
        const val DEFAULT_INT: Int = 0

    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_setting_widget
    }
}
