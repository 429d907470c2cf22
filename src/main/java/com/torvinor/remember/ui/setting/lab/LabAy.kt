package com.torvinor.remember.ui.setting.lab

import android.os.Bundle
import app.repository.Repositories
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import common.ktx.extension.appBarLayoutV
import com.torvinor.ui.ktx.click
import util.android.ext.getNavigationBarHeight
import common.ui.ktx.setupToolBar as initToolBar
import kotlinx.android.synthetic.main.activity_lab.*

@Station(path = "/setting/lab")
class LabAy : BaseViewActivity() {
    override fun afterViewAttach(savedInstanceState: Bundle?) {
        mToolBar.initToolBar(this, getString(R.string.module_setting_lab))
        mScrollview.appBarLayoutV()

        // Bottom padding equal to the navigation bar height keeps the last rows clear of it.
        mScrollview.setPadding(0, 0, 0, getNavigationBarHeight())
        // the container is looked up but not configured here
        linCustomImageUrl
        tvCustomImageUrl.click {
            CustomImageUrlManager.show(appCompatActivity = this, configurationChangedListener = null, onDismissListener = null)
        }
        // Set before the listener is attached, so restoring the stored value triggers no settings
        // write.
        switchCustomImageUrl.isChecked = database.loadAppShare().useCustomImageUrl
        // Each toggle rereads current settings and copies them with only this flag changed,
        // keeping other fields.
        switchCustomImageUrl.setOnCheckedChangeListener { buttonView, isChecked ->
            database.editAppShare { useCustomImageUrl = isChecked }
        }

        tvCalendarActMgr.click {
            CmMgrAy.start(this)
        }
    }

    override fun getLayoutResID(): Int = R.layout.activity_lab

    private val database by lazy { Repositories.instance.getSettingsDao() }

}
