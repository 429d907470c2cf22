/*
 * Builds the settings screen and routes each row to its own click listener. On attach it sets up
 * the toolbar and scroll padding, fills in the language and cache-size labels, and gives most rows
 * a fresh BooleanRef starting at false plus the value 600L. The gesture-lock switch is derived
 * from the stored gestureLock string; onActivityResult re-syncs it after the gesture set or
 * release requests. onResume rebuilds the fingerprint-lock row each time, since it depends on the
 * gesture lock, VIP status and device support. Each non-null QQ group list from SettingVM opens a
 * bottom menu dialog.
 */
package com.torvinor.remember.ui.setting2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import app.calendar.LocaleUtils
import app.festival.FingerprintHelper
import app.main.UserSession
import app.repository.Repositories
import app.repository.dao.SettingsDao
import app.setting.click.AboutNavClickListener
import app.setting.click.BackupsNavClickListener
import app.setting.click.ClearCacheClickListener
import app.setting.click.CustomNavClickListener
import app.setting.click.FestivalClickListener
import app.setting.click.FingerLockListener
import app.setting.click.GestureLockClickListener
import app.setting.click.HelpClickListener
import app.setting.click.LabNavClickListener
import app.setting.click.LanguageClickListener
import app.setting.click.QqGroupPicker
import app.setting.click.RecommendAppClickListener
import app.setting.click.ReminderNavClickListener
import app.setting.click.ThemeClickListener
import app.setting.click.VipNavClickListener
import app.setting.click.VipSyncClickListener
import app.setting.click.WechatChannelClickListener
import app.setting.click.WidgetClickListener
import com.torvinor.center.AppData
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.metro.annotatoin.Station
import com.torvinor.remember.R
import com.torvinor.remember.ui.setting.SettingVM
import common.ui.ktx.setupToolBar
import util.android.ext.getNavigationBarHeight
import app.ktx.gone
import util.android.ext.getViewModel
import common.util.ext.setupScrollView
import app.ktx.visible
import lib.util.ext.showStyled
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_setting2.*
import com.google.android.material.snackbar.Snackbar
import app.util.AppUtils

/**
 * Settings activity registered under the path "/setting2"; the request codes below are the values
 * onActivityResult compares against.
 */
@Station(path = "/setting2")
class Setting2Ay : BaseViewActivity() {

    companion object {
        /**
         * Gesture-set request code 0 is a compile-time constant, while 1 and 2 below are instance
         * values; all three must stay distinct because onActivityResult tells results apart only
         * by these numbers.
         */
        const val REQUEST_GESTURE_SET = 0
    }

    val REQUEST_GESTURE_RELEASE = 1

    val REQUEST_OTHER = 2

    /**
     * The ViewModel is created on first access, which happens in initObserver at the end of
     * afterViewAttach.
     */
    val settingVmLazy = lazy { getViewModel(SettingVM::class.java) }

    /**
     * 设置相关数据
     */
    private val settingsDataLazy = lazy { Repositories.instance.getSettingsDao() }

    /**
     * 获取设置数据
     */
    val settings: SettingsDao
        get() = settingsDataLazy.value

    /**
     * The layout and strings come from the countdownday R class, while view ids come from this
     * module's R.
     */
    override fun getLayoutResID() = com.torvinor.countdownday.R.layout.activity_setting2

    override fun afterViewAttach(savedInstanceState: Bundle?) {

        mToolBar.setupToolBar(this, getString(com.torvinor.countdownday.R.string.setting))

        mScrollview.setupScrollView()
        // Bottom padding equal to the navigation bar height lets the last rows scroll clear of
        // that bar.
        mScrollview.setPadding(0, 0, 0, getNavigationBarHeight())

        //#region 多语言
        val linLanguage: LinearLayout = findViewById(R.id.linLanguage)
        // List order must match languageShowCode: index 0 follows the system, 1 Chinese, 2
        // Traditional Chinese, 3 English. A stored code of 3 shows the English label; a code
        // outside 0..3 throws on the lookup below.
        val langArray: MutableList<String> = arrayListOf(
                this.getString(com.torvinor.countdownday.R.string.module_setting_language_follow_system),
                this.getString(com.torvinor.countdownday.R.string.module_setting_language_chinese),
                this.getString(com.torvinor.countdownday.R.string.module_setting_language_chinese_traditional),
                this.getString(com.torvinor.countdownday.R.string.module_setting_language_english)
        )

        val tvLanguageValue: TextView = findViewById(R.id.tvLanguageValue)
        tvLanguageValue.text = langArray[settings.loadAppShare().languageShowCode]
        // Reapplies the stored locale to the application context each time the screen is attached.
        LocaleUtils.applyLocale(AppData.context)
        // Each row gets its own BooleanRef, reset to false, so the flag one listener mutates is
        // never shared with another row.
        val languageClicked = Ref.BooleanRef()
        languageClicked.element = false
        linLanguage.setOnClickListener(LanguageClickListener(linLanguage, languageClicked, 600L, langArray, this))
        //#endregion

        //#region 主题
        val tvThemeSetting: TextView = findViewById(R.id.tvThemeSetting)
        val themeClicked = Ref.BooleanRef()
        themeClicked.element = false
        tvThemeSetting.setOnClickListener(ThemeClickListener(tvThemeSetting, themeClicked, 600L, this))
        //#endregion

        //#region 节日主题
        val tvFestival: TextView = findViewById(R.id.tvFestival)
        val festivalClicked = Ref.BooleanRef()
        festivalClicked.element = false
        tvFestival.setOnClickListener(FestivalClickListener(tvFestival, festivalClicked, 600L, this))
        //#endregion

        //#region 小部件
        val tvWidgetSetting: TextView = findViewById(R.id.tvWidgetSetting)
        val widgetClicked = Ref.BooleanRef()
        widgetClicked.element = false
        tvWidgetSetting.setOnClickListener(WidgetClickListener(tvWidgetSetting, widgetClicked, 600L, this))
        //#endregion

        //#region 小部件定制
        val tvWidgetCustom: TextView = findViewById(R.id.tvWidgetCustom)
        val widgetCustomClicked = Ref.BooleanRef()
        widgetCustomClicked.element = false
        tvWidgetCustom.setOnClickListener(CustomNavClickListener(tvWidgetCustom, widgetCustomClicked, 600L, this))
        //#endregion

        //#region 备份和还原
        val tvBackups: TextView = findViewById(R.id.tvBackups)
        val backupsClicked = Ref.BooleanRef()
        backupsClicked.element = false
        tvBackups.setOnClickListener(BackupsNavClickListener(tvBackups, backupsClicked, 600L, this))
        //#endregion

        //#region 通知设置
        val tvNotification: TextView = findViewById(R.id.tvNotification)
        val notificationClicked = Ref.BooleanRef()
        notificationClicked.element = false
        tvNotification.setOnClickListener(ReminderNavClickListener(tvNotification, notificationClicked, 600L, this))
        //#endregion

        //#region 图案锁
        val linGestureLock: ConstraintLayout = findViewById(R.id.linGestureLock)
        // Syncs the switch with the stored gesture lock before any listener is attached; the
        // switch uses a click listener, so this programmatic isChecked change triggers nothing.
        updateGestureLockSwitch()

        val switchGestureLock: SwitchCompat = findViewById(R.id.switchGestureLock)
        // Unlike the other rows, this listener gets the container and the activity, with no flag
        // or delay.
        switchGestureLock.setOnClickListener(GestureLockClickListener(linGestureLock,  this))
        //#endregion

        //#region 实验
        val tvLab: TextView = findViewById(R.id.tvLab)
        val labClicked = Ref.BooleanRef()
        labClicked.element = false
        tvLab.setOnClickListener(LabNavClickListener(tvLab, labClicked, 600L, this))
        //#endregion

        //#region 清除缓存
        val linClearCache: LinearLayout = findViewById(R.id.linClearCache)
        // If reading the cache size throws for any reason, the label falls back to "0K" and the
        // screen still builds.
        try {
            val tvClearCacheValue: TextView = findViewById(R.id.tvClearCacheValue)
            tvClearCacheValue.text = AppUtils.getCacheSize(this)
        } catch (e: Exception) {
            val tvClearCacheValue: TextView = findViewById(R.id.tvClearCacheValue)
            tvClearCacheValue.text = "0K"
        }
        val clearCacheClicked = Ref.BooleanRef()
        clearCacheClicked.element = false
        linClearCache.setOnClickListener(ClearCacheClickListener(linClearCache, clearCacheClicked, 600L, this))
        //#endregion

        //#region 关于我们
        val tvAboutUs: TextView = findViewById(R.id.tvAboutUs)
        val aboutUsClicked = Ref.BooleanRef()
        aboutUsClicked.element = false
        tvAboutUs.setOnClickListener(AboutNavClickListener(tvAboutUs, aboutUsClicked, 600L, this))
        //#endregion

        //#region QQ群
        val tvQQGroup: TextView = findViewById(R.id.tvQQGroup)
        val qqGroupClicked = Ref.BooleanRef()
        qqGroupClicked.element = false
        // The QQ group row is wired to VipSyncClickListener.
        tvQQGroup.setOnClickListener(VipSyncClickListener(tvQQGroup, qqGroupClicked, 600L, this))
        //#endregion

        //#region 问题反馈
        val tvFeedBack: TextView = findViewById(R.id.tvFeedBack)
        val feedBackClicked = Ref.BooleanRef()
        feedBackClicked.element = false
        tvFeedBack.setOnClickListener(HelpClickListener(tvFeedBack, feedBackClicked, 600L, this))
        //#endregion

        //#region 微信公众号
        val linWXChannel: LinearLayout = findViewById(R.id.linWXChannel)
        val wxChannelClicked = Ref.BooleanRef()
        wxChannelClicked.element = false
        linWXChannel.setOnClickListener(WechatChannelClickListener(linWXChannel, wxChannelClicked, 600L, this))
        //#endregion

        //#region 推荐应用
        val tvGoodApps: TextView = findViewById(R.id.tvGoodApps)
        val goodAppsClicked = Ref.BooleanRef()
        goodAppsClicked.element = false
        tvGoodApps.setOnClickListener(RecommendAppClickListener(tvGoodApps, goodAppsClicked, 600L, this))
        //#endregion

        initObserver()
    }

    /**
     * 更新图案锁UI状态
     */
    fun updateGestureLockSwitch() {
        // The switch is checked only when gestureLock is non-null and not blank; null, "" or "   "
        // all leave it unchecked. Called on attach and after both gesture request results.
        val switchGestureLock: SwitchCompat = findViewById(R.id.switchGestureLock)

        val gestureLock = settings.loadAppShare().gestureLock
        switchGestureLock.isChecked = !(gestureLock.isNullOrBlank())

    }

    fun initObserver() {
        // Observes with the activity as lifecycle owner; every non-null emission builds and shows
        // a new dialog, and an empty list still shows one with no menu items.
        settingVmLazy.value.qqGroupList.observe(this, Observer { data ->
            if (data == null) {
                return@Observer
            }

            val dialog = BottomMenusDialog(this, this.getString(com.torvinor.countdownday.R.string.module_setting_qq_group))
            // Menu items keep the order of data, and QqGroupPicker gets the same list, so item
            // positions line up with list entries.
            dialog.menus = data.map {
                return@map BottomMenusDialog.MenuItem2(it.name, com.torvinor.countdownday.R.drawable.ic_group_add_grey_24)
            }
            dialog.itemClickListener = QqGroupPicker(this,  data)
            dialog.show()
        })
    }

    /**
     * 处理设置子项返回的结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //#region 图案锁
        this.run {
            if (requestCode == REQUEST_GESTURE_SET) {
                // The switch is refreshed whatever the result code, so a cancelled gesture screen
                // still re-syncs it; the Snackbar appears only on RESULT_OK.
                updateGestureLockSwitch()
                if (resultCode == Activity.RESULT_OK) {
                    Snackbar.make(contentView, this.getString(com.torvinor.countdownday.R.string.module_security_gesture_lock_set_success), Snackbar.LENGTH_SHORT).showStyled()
                }
                return
            }

            if (requestCode == REQUEST_GESTURE_RELEASE) {
                // Same flow as the set case, with the release message.
                updateGestureLockSwitch()
                if (resultCode == Activity.RESULT_OK) {
                    Snackbar.make(contentView, this.getString(com.torvinor.countdownday.R.string.module_security_gesture_lock_release_success), Snackbar.LENGTH_SHORT).showStyled()
                }
                return
            }

            if (requestCode == REQUEST_OTHER) {
            }

            return
        }
        //#endregion
    }

    /**
     * Runs on every resume and re-reads the settings and VIP status, so the fingerprint row
     * reflects changes made on other screens.
     */
    override fun onResume() {
        super.onResume()

        // #region 指纹锁
        val linFingerprintLock: ConstraintLayout = findViewById(R.id.linFingerprintLock)

        // 是否设置了手势锁
        val flagSetGestureLock = !(settings.loadAppShare().gestureLock.isNullOrBlank())

        // Without a gesture lock the fingerprint row is hidden entirely and no listeners are
        // touched.
        if (flagSetGestureLock) {
            // 是否VIP
            val flagVip = UserSession.isVip()

            // 是否设备支持指纹
            val flagSupportFinger = FingerprintHelper.identifier.isFingerprintEnable
            if (flagSupportFinger) {
                linFingerprintLock.visible()
                val switchFingerprintLock: SwitchCompat = findViewById(R.id.switchFingerprintLock)
                val flag = settings.loadAppShare().fingerLock
                // Comparing with true makes a null fingerLock count as off.
                switchFingerprintLock.isChecked = flag == true
                // flagSetGestureLock is always true in this branch, so only VIP status decides
                // whether the switch can be toggled.
                switchFingerprintLock.isEnabled = flagVip && flagSetGestureLock
            } else {
                // Without fingerprint support the row is hidden and the switch is forced off and
                // disabled, though listeners are still set below.
                linFingerprintLock.gone()
                val switchFingerprintLock: SwitchCompat = findViewById(R.id.switchFingerprintLock)
                switchFingerprintLock.isChecked = false
                switchFingerprintLock.isEnabled = false
            }

            // Non-VIP users get a row click that goes to VipNavClickListener; VIP users have the
            // row listener cleared, so none left from an earlier resume stays active.
            if (!flagVip) {
                val fingerprintClicked = Ref.BooleanRef()
                fingerprintClicked.element = false
                linFingerprintLock.setOnClickListener(VipNavClickListener(linFingerprintLock, fingerprintClicked, 600L, linFingerprintLock,  this))
            } else {
                linFingerprintLock.setOnClickListener(null)
            }

            val switchFingerprintLock: SwitchCompat = findViewById(R.id.switchFingerprintLock)
            // A new FingerLockListener replaces any one set on an earlier resume.
            switchFingerprintLock.setOnCheckedChangeListener(FingerLockListener(this))
        } else {
            linFingerprintLock.gone()
        }
        // #endregion
    }
}
