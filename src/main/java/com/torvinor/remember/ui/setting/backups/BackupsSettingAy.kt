/*
 * Shows the backup settings screen, reached through the "/setting/backups" route: it titles the
 * toolbar and wires the local and cloud entries to their click listeners. Each listener gets the
 * tapped view, a new BooleanRef starting at false, a 600 ms interval and this activity.
 */
package com.torvinor.remember.ui.setting.backups

import android.os.Bundle
import common.ui.ktx.setupToolBar
import app.remember.setting.backups.click.LocalBackupClickListener
import app.remember.setting.backups.click.RemoteBackupClickListener
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.android.synthetic.main.activity_backups_setting.*

@Station(path = "/setting/backups")
class BackupsSettingAy : BaseViewActivity() {

    override fun afterViewAttach(bundle: Bundle?) {
        mToolBar.run {
            setupToolBar(this@BackupsSettingAy, getString(R.string.module_backups_setting))
        }
        tvLocal.run {
            // Click guard shared with the listener, throttled to 600 ms
            val clickRef = BooleanRef()
            clickRef.element = false
            setOnClickListener(LocalBackupClickListener(this, clickRef, 600L, this@BackupsSettingAy))
        }
        tvCloud.run {
            // The cloud entry gets its own flag rather than reusing the local one, so a tap on one
            // entry never holds back the other.
            val clickRef = BooleanRef()
            clickRef.element = false
            setOnClickListener(RemoteBackupClickListener(this, clickRef, 600L, this@BackupsSettingAy))
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_backups_setting
    }
}
