/*
 * Shows the lab settings screen: a scroll view padded for the navigation bar, a tip dialog, a
 * switch bound to the stored useCustomImageUrl flag, and an entry that starts CalendarActMgrAy.
 * The switch reads the settings DAO once when the view attaches and writes back on every toggle.
 */
package com.torvinor.remember.ui.setting.lab

import android.os.Bundle
import app.repository.Repositories
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import common.util.ext.setupScrollView
import com.torvinor.remember.ui.setting.lab.calendar.CalendarActMgrAy
import app.ui.dialog.showConfirmDialog
import com.torvinor.ui.ktx.click
import util.android.ext.getNavigationBarHeight
import common.ui.ktx.setupToolBar
import kotlinx.android.synthetic.main.activity_lab.*

@Station(path = "/setting/lab")
class LabAy : BaseViewActivity() {
    override fun afterViewAttach(savedInstanceState: Bundle?) {
        mToolBar.setupToolBar(this, getString(R.string.module_setting_lab))
        mScrollview.setupScrollView()

        // Bottom padding equal to the navigation bar height keeps the last rows from ending up
        // under that bar.
        mScrollview.setPadding(0, 0, 0, getNavigationBarHeight())
        // the container is looked up but not configured here
        linCustomImageUrl
        tvCustomImageUrl.click {
            showConfirmDialog(message = getString(R.string.module_lab_use_custom_image_url_tips), negativeText = null)
        }
        // The stored value is set before the listener is attached, so this first set does not
        // write the same value back.
        switchCustomImageUrl.isChecked = database.loadAppShare().useCustomImageUrl
        switchCustomImageUrl.setOnCheckedChangeListener { buttonView, isChecked ->
            database.editAppShare { useCustomImageUrl = isChecked }
        }

        tvCalendarActMgr.click {
            CalendarActMgrAy.start(this)
        }
    }

    override fun getLayoutResID(): Int = R.layout.activity_lab

    // Fetched on first use, which is the switch setup in afterViewAttach.
    val database by lazy { Repositories.instance.getSettingsDao() }

}
