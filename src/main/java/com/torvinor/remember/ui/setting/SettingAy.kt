/*
 * Settings screen that wires each settings row to a click handler and shows stored preferences.
 * afterViewAttach reads the settings DAO to show the current language, the gesture lock state and
 * the cache size. It then gives most rows a listener, each with its own BooleanRef flag and a 600
 * ms value. Whenever a view-model LiveData of group entries emits, a bottom menu dialog opens.
 * onResume shows or hides the fingerprint switch from the gesture lock, hardware support and VIP
 * status, and onActivityResult refreshes the gesture switch when the lock screen returns.
 */
package com.torvinor.remember.ui.setting

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.torvinor.center.AppData
import app.main.UserSession
import com.torvinor.center.core.page.BaseViewActivity
import app.calendar.LocaleUtils
import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import app.festival.FingerprintHelper
import app.repository.Repositories
import app.repository.dao.SettingsDao
import util.android.ext.getNavigationBarHeight
import util.android.ext.getViewModel
import app.ktx.gone
import common.ui.ktx.setupToolBar
import common.util.ext.setupScrollView
import lib.util.ext.showSnackbar
import app.ktx.visible
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.android.synthetic.main.activity_setting.*
import app.util.AppUtils
import app.remember.setting.click.*

@Station(path = "/setting")
class SettingAy : BaseViewActivity(){
    override fun getLayoutResID(): Int {
        return R.layout.activity_setting
    }
    // Both providers are invoked only on first access to the lazy value; the view-model provider
    // is an inner class because it needs this activity.
    val viewModelLazy = lazy(SettingVmProvider())
    private val repositoryLazy = lazy(VmProvider)


    companion object {
        // Request codes 0, 1 and 2 (this one, requestRelease and requestUnused) are matched in
        // onActivityResult.
        private const val REQUEST_SET_LOCK = 0
    }


    val requestRelease: Int = 1
    val requestUnused: Int = 2



    val repository: SettingsDao
        get() = repositoryLazy.value


    override fun afterViewAttach(savedInstanceState: Bundle?) {


        mToolBar.setupToolBar(this,getString(R.string.setting))

        mScrollview.setupScrollView()
        // Bottom padding equal to the navigation bar height keeps the last rows scrollable above
        // that bar.
        mScrollview.setPadding(0, 0, 0, getNavigationBarHeight())


        val llSetLanguage = linLanguage
        // Order matters: the stored languageShowCode is used directly as an index, so 0 shows the
        // follow-system entry and 3 shows English; a code outside 0..3 has no entry.
        val languageItems =
            arrayListOf(
                getString(R.string.module_setting_language_follow_system),
                getString(R.string.module_setting_language_chinese),
                getString(R.string.module_setting_language_chinese_traditional),
                getString(R.string.module_setting_language_english)
            )
        //初始化现在值
        val selectedLanguageCode: Int = repository.loadAppShare().languageShowCode
        tvLanguageValue.text = languageItems[selectedLanguageCode]
        // Applies the locale to the application context each time the screen is set up.
        LocaleUtils.applyLocale(AppData.context)


        // BooleanRef is a mutable box, so the listener keeps the same flag object across clicks;
        // every such flag here starts false.
        val languageClicked = BooleanRef()
        languageClicked.element = false
        llSetLanguage.setOnClickListener(
            LanguageClickListener(
                view = llSetLanguage,
                clicked = languageClicked,
                delay = 600L,
                languageItems = languageItems,
                context = this
            )
        )



//主题设置
        val themeClicked = BooleanRef()
        themeClicked.element = false
        tvThemeSetting.setOnClickListener(
            ThemeClickListener(
                view = tvThemeSetting,
                clicked = themeClicked,
                delay = 600,
                context = this
            )
        )


//节日
        val festivalClicked = BooleanRef()
        festivalClicked.element = false
        tvFestival.setOnClickListener(
            FestivalClickListener(
                view = tvFestival,
                clicked = festivalClicked,
                delay = 600,
                context = this
            )
        )


//小组件
        val widgetClicked = BooleanRef()
        widgetClicked.element = false
        tvWidgetSetting.setOnClickListener(
            WidgetClickListener(
                view = tvWidgetSetting,
                clicked = widgetClicked,
                delay = 600,
                context = this
            )
        )
//自定义小组件
        val widgetCustomClicked = BooleanRef()
        widgetCustomClicked.element = false
        tvWidgetCustom.setOnClickListener(
            CustomThemeClickListener(
                view = tvWidgetCustom,
                clicked = widgetCustomClicked,
                delay = 600,
                context = this
            )
        )

//备份恢复
        val backupsClicked = BooleanRef()
        backupsClicked.element = false
        tvBackups.setOnClickListener(
            BackupsClickListener(
                view = tvBackups,
                busy = backupsClicked,
                interval = 600,
                activity = this
            )
        )
//提醒方案按钮
        val notificationClicked = BooleanRef()
        notificationClicked.element = false
        tvNotification.setOnClickListener(
            ReminderClickListener(
                view = tvNotification,
                busy = notificationClicked,
                interval = 600,
                activity = this
            )
        )
//设置手势锁
        val gestureLockLayout = linGestureLock
        // Sets the switch from stored state before its click listener is attached.
        refreshGestureSwitch()
        switchGestureLock.setOnClickListener(
            GestureLockClickListener(
                clHolder = gestureLockLayout,

                context = this

            )
        )
//实验室按钮
        val labClicked = BooleanRef()
        labClicked.element = false
        tvLab.setOnClickListener(
            LabClickListener(
                view = tvLab,
                busy = labClicked,
                interval = 600,
                activity = this
            )
        )


//清理缓存
        try {
            tvClearCacheValue.text = AppUtils.getCacheSize(this)
        } catch (e: Exception) {
            tvClearCacheValue.text = "0K"
        }


        val llClearCache = linClearCache
        val clearCacheClicked = BooleanRef()
        clearCacheClicked.element = false
        llClearCache.setOnClickListener(
            ClearCacheClickListener(
                view = llClearCache,
                clicked = clearCacheClicked,
                delay = 600,
                context = this
            )
        )

//关于按钮
        val aboutClicked = BooleanRef()
        aboutClicked.element = false
        tvAboutUs.setOnClickListener(
            AboutClickListener(
                view = tvAboutUs,
                busy = aboutClicked,
                interval = 600,
                activity = this
        ))

//QQ交流群
        val qqGroupClicked = BooleanRef()
        qqGroupClicked.element = false
        tvQQGroup.setOnClickListener(
            SyncClickListener(
                view = tvQQGroup,
                busy = qqGroupClicked,
                interval = 600L,
                activity = this,
            )
        )
//加入公众号
        val wxChannelClicked = BooleanRef()
        wxChannelClicked.element = false
        linWXChannel.setOnClickListener(
            WxChannelClickListener(
                view = linWXChannel,
                clicked = wxChannelClicked,
                delay = 600L,
                context=this,
            )
        )

//好用的应用
        val goodAppsClicked = BooleanRef()
        goodAppsClicked.element = false
        tvGoodApps.setOnClickListener(
            RecommendAppClickListener(
                view=tvGoodApps,
                clicked=goodAppsClicked,
                delay=600L,
                context=this,

            )
        )

        // The observer is registered last, after all rows are wired.
        initObserver()

    }

    //初始化手势开关状态
    fun refreshGestureSwitch() {
        val gestureValue = repository.loadAppShare().gestureLock
        // The switch is on only when a stored gesture value exists and is not blank; for example,
        // null and "  " both turn it off.
        switchGestureLock.isChecked= !(gestureValue == null || gestureValue.isBlank())
    }

    fun initObserver() {

        // Each non-null emission builds and shows a new dialog; a null emission is ignored.
        viewModelLazy.value.qqGroupList.observe(this, Observer {
//        加入QQ群
            if (it != null) {

                val bottomMenusDialog = BottomMenusDialog(
                    this@SettingAy,
                    title = this.getString(R.string.module_setting_qq_group)
                )

                // Builds one menu item per entry in list order, each with the entry name and the
                // same icon; the full list is also handed to QqGroupSelectAction.
                val menuItems = ArrayList<BottomMenusDialog.MenuItem2>(it.size)
                it.forEach { dtoItem ->
                    menuItems.add(
                        BottomMenusDialog.MenuItem2(
                            dtoItem.name,
                            R.drawable.ic_group_add_grey_24
                        )
                    )
                }
                bottomMenusDialog.menus = menuItems

                bottomMenusDialog.itemClickListener =   QqGroupSelectAction(this,it)
                bottomMenusDialog.show()
            }

        })


    }


    // For both lock request codes the switch is refreshed whatever the result, since the stored
    // gesture value decides its state; the snackbar appears only on RESULT_OK. requestUnused and
    // other codes do nothing.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
//        解锁后回调
        when (requestCode) {
            REQUEST_SET_LOCK -> {
                refreshGestureSwitch()

                if (RESULT_OK == resultCode) {
                    contentView.showSnackbar(
                        this.getString(R.string.module_security_gesture_lock_set_success)
                    )
                }
            }
            requestRelease -> {
                refreshGestureSwitch()

                if (RESULT_OK == resultCode) {
                    contentView.showSnackbar(
                        this.getString(R.string.module_security_gesture_lock_release_success)
                    )
                }
            }
            requestUnused -> {

            }
        }
    }
    override fun onResume() {
        super.onResume()

        // show finger print or not
        val appShare = repository.loadAppShare()
        // All fingerprint handling depends on an active gesture lock; without one the row is
        // hidden.
        val isLockOpen =
            !appShare.gestureLock.isNullOrBlank()
        if (isLockOpen) {

            val isVip = UserSession.isVip()

            /*硬件设备中是否含有指纹模块*/
            if (FingerprintHelper.identifier.isFingerprintEnable) {
                linFingerprintLock.visible()

                switchFingerprintLock.isChecked = (repository.loadAppShare().fingerLock == true)
                // isLockOpen is always true in this branch, so only VIP status decides whether the
                // switch can be toggled.
                switchFingerprintLock.isEnabled =  isVip &&  isLockOpen
            } else {
                linFingerprintLock.gone()
                // Without the FingerprintHelper.identifier.isFingerprintEnable result, the switch is forced off
                // and disabled, so it cannot be toggled.
                switchFingerprintLock.isChecked = false
                switchFingerprintLock.isEnabled = false
            }

            // Listeners are reassigned on every resume: non-VIP users get VipClickListener on the
            // row, and for VIP users any earlier listener is removed, so a status change takes
            // effect on the next resume.
            if (!isVip) {
                val vipClicked = BooleanRef()
                vipClicked.element = false
                linFingerprintLock.setOnClickListener(
                    VipClickListener(
                        view = linFingerprintLock,
                        busy = vipClicked,
                        interval = 600,
                        layout = linFingerprintLock,
                        activity = this
                    )
                )
            } else {
                linFingerprintLock.setOnClickListener(null)
            }



            // Replaces any checked-change listener from an earlier resume instead of adding
            // another.
            switchFingerprintLock.setOnCheckedChangeListener(FingerLockListener(this))
        } else {
            linFingerprintLock.gone()
        }
    }

    // Inner class so it can call getViewModel on the enclosing activity.
    inner class SettingVmProvider : () -> SettingVM {

        override fun invoke(): SettingVM {
            return this@SettingAy.getViewModel(SettingVM::class.java)
        }
    }



      // Same DAO provider as in the lock screen; it is a plain object because it needs no
      // activity.
      object VmProvider : () -> SettingsDao {
        override fun invoke(): SettingsDao {
            return Repositories.instance.getSettingsDao()
        }
    }

}
