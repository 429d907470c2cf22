/*
 * Configuration screen for the date-time widget. It reads the widget id from the launching intent.
 * It then shows a live preview of the clock and date, scaled by the text size ratio stored in
 * DateTimeConfigDTO. Tapping the ratio row opens a 1 to 12 list dialog; the choice is saved
 * through the settings DAO and the preview is redrawn. On back, the screen returns RESULT_OK with
 * the widget id. The base class calls beforeViewAttach first, which sets the id. afterViewAttach
 * then sets up the toolbar and background before the first preview draw and click wiring.
 */
package com.torvinor.remember.widgets.datetime.config

import android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import app.calendar.LocaleUtils
import app.calendar.events.getLunarDateStrV3
import app.config.ui.ActionDispatcher
import app.config.ui.EverTipAction
import app.config.ui.NavIconSetter
import app.config.ui.SaveButtonStyler
import app.config.ui.WallpaperBgLoader
import app.config.ui.WhiteTextSetter
import app.repository.Repositories
import app.repository.dao.SettingsDao
import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import com.torvinor.remember.R.id
import com.torvinor.repository.entity.dto.DateTimeConfigDTO
import com.torvinor.ui.widget.ToolBarPro
import common.ui.ktx.setupToolBar
import common.ktx.view.getColorCompat
import app.ktx.gone
import kit.android.ext.setMargins
import app.ktx.visible
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.AppUtils
import app.ui.dialog.showConfirmDialog

@Station(path = "/setting/widget/datetime")
class DateTimeConfigAy : BaseViewActivity() {
    /**
     * The DAO comes from Repositories on the first settings() call, through the factory object
     * below.
     */
    val settingsLazy: Lazy<SettingsDao> = lazy(SettingsProviderFactory)

    fun settings(): SettingsDao = settingsLazy.value

    // 接收widget id
    var appWidgetId = -1

    override fun getLayoutResID(): Int = R.layout.activity_datetime_config

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            // The id becomes INITIAL_VALUE (0) when extras exist but lack the key. It stays -1
            // when there are no extras at all.
            appWidgetId = extras.getInt(EXTRA_APPWIDGET_ID, INITIAL_VALUE)
        }
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        val window: Window? = window
        // The light-status-bar flag exists only from API 23. Masking with its inverse clears just
        // that bit and keeps the other visibility flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window?.decorView?.let { decorView ->// 清除SYSTEM_UI_FLAG_LIGHT_STATUS_BAR，状态栏使用浅色图标
                decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()

            }
        }
        val mToolBar = findViewById<ToolBarPro>(id.mToolBar)
        mToolBar.setupToolBar(this, getString(R.string.module_setting_widget_datetime))
        mToolBar.configTitle(WhiteTextSetter)
        mToolBar.configNavigation(NavIconSetter)
        mToolBar.configMenu(SaveButtonStyler(this))
        updateBackground()
        val applyBackgroundAction = WallpaperBgLoader(this)
        val everTipAction = EverTipAction(this)
        // While the stored flag is false, a dialog explains the permission first. Confirming runs
        // the wallpaper loader and the tip action together through ActionDispatcher. Otherwise the
        // wallpaper loads at once.
        if (!settings().loadAppShare().everTipWidgetBgPermission) {
            showConfirmDialog(
                message = getString(R.string.module_setting_widget_tip_permission),
                negativeText = null,
                onConfirm = ActionDispatcher(applyBackgroundAction, everTipAction)
            )
        } else {
            applyBackgroundAction.invoke()
        }
        // 显示日期
        refreshDateViews()
        initInteraction()
    }

    /**
     * 刷新日期相关控件
     */
    fun refreshDateViews() {
        val sizeRatio = settings().loadDateTimeConfig().textSizeRatio
        findViewById<TextView>(id.TvSizeValueRatio).text = sizeRatio.toString()
        findViewById<TextView>(id.tvHor).textSize = sizeRatio * 18f
        findViewById<TextView>(id.tvMin).textSize = sizeRatio * 18f
        findViewById<TextView>(id.tvDayOfWeek).textSize = sizeRatio * 5f
        findViewById<TextView>(id.tvLunarDay).textSize = sizeRatio * 1.6F
        findViewById<TextView>(id.tvDateDay).textSize = sizeRatio * 3f
        findViewById<TextView>(id.tvDot).textSize = sizeRatio * 10f
        val cale = Calendar.getInstance()
        val hoir = cale[Calendar.HOUR_OF_DAY]
        // Pads single digits, so hour 7 shows as "07".
        val horStr = if (hoir < 10) "0$hoir" else "$hoir"
        val min = cale[Calendar.MINUTE]
        val minStr = if (min < 10) "0$min" else "$min"

        // 星期和月份以大写显示
        val week = cale[Calendar.DAY_OF_WEEK] - 1
        // Sunday (0) maps to week_7, and Monday (1) falls to the else branch, week_1.
        val weekStr = getString(
            when (week) {
                2 -> R.string.module_setting_widget_datetime_week_2
                3 -> R.string.module_setting_widget_datetime_week_3
                4 -> R.string.module_setting_widget_datetime_week_4
                5 -> R.string.module_setting_widget_datetime_week_5
                6 -> R.string.module_setting_widget_datetime_week_6
                0 -> R.string.module_setting_widget_datetime_week_7
                else -> R.string.module_setting_widget_datetime_week_1
            }
        ).uppercase(Locale.ROOT)
        // Calendar.MONTH is zero-based, so this gives 1 to 12. January is taken by the else
        // branch.
        val month = cale[Calendar.MONTH] + 1
        val monthStr = getString(
            when (month) {
                2 -> R.string.module_setting_widget_datetime_month_2
                3 -> R.string.module_setting_widget_datetime_month_3
                4 -> R.string.module_setting_widget_datetime_month_4
                5 -> R.string.module_setting_widget_datetime_month_5
                6 -> R.string.module_setting_widget_datetime_month_6
                7 -> R.string.module_setting_widget_datetime_month_7
                8 -> R.string.module_setting_widget_datetime_month_8
                9 -> R.string.module_setting_widget_datetime_month_9
                10 -> R.string.module_setting_widget_datetime_month_10
                11 -> R.string.module_setting_widget_datetime_month_11
                12 -> R.string.module_setting_widget_datetime_month_12
                else -> R.string.module_setting_widget_datetime_month_1
            }
        ).uppercase(Locale.ROOT)
        val day = cale[Calendar.DAY_OF_MONTH]
        // A localized suffix placed directly after the day number.
        val dayStr = getString(R.string.format_day_date)
        // The lunar date line is shown only for a Chinese locale and is hidden otherwise. Its top
        // margin equals the ratio value.
        if (LocaleUtils.isChinese()) {
            findViewById<TextView>(id.tvLunarDay).visible()
            val lunarDay = cale.getLunarDateStrV3()
            findViewById<TextView>(id.tvLunarDay).text = lunarDay
            this.findViewById<TextView>(id.tvLunarDay).setMargins(0, sizeRatio, 0, 0)
        } else {
            this.findViewById<TextView>(id.tvLunarDay).gone()
        }
        this.findViewById<TextView>(id.tvHor).text = horStr
        this.findViewById<TextView>(id.tvMin).text = minStr
        this.findViewById<TextView>(id.tvDayOfWeek).text = weekStr
        // For example, "MARCH 5" followed by the day suffix.
        this.findViewById<TextView>(id.tvDateDay).text = "$monthStr $day$dayStr"
    }

    fun updateBackground() {
        // Night mode uses a translucent white overlay; day mode uses a translucent black one.
        if (AppUtils.isNightMode(this)) {
            findViewById<View>(id.viewBg).setBackgroundColor(getColorCompat(com.torvinor.imagepicker.R.color.white_alpha30))
        } else {
            findViewById<View>(id.viewBg).setBackgroundColor(getColorCompat(com.torvinor.imagepicker.R.color.black_alpha30))
        }
    }

    fun initInteraction() {
        val linTvSizeRatio = findViewById<LinearLayout>(id.linTvSizeRatio)
        // A mutable box shared with the listener, so the blocked state lasts between clicks.
        val mTextSizeBlocked = Ref.BooleanRef()
        mTextSizeBlocked.element = false
        linTvSizeRatio.setOnClickListener(TextSizeClickListener(mTextSizeBlocked, this))
    }

    override fun onBackPressed() {
        // When the id came in as 0 from the extras fallback, it still passes this check.
        if (appWidgetId != -1) {
            val resultValue = Intent()
            resultValue.putExtra(EXTRA_APPWIDGET_ID, appWidgetId)
            setResult(RESULT_OK, resultValue)
        }
        super.onBackPressed()
    }

    class TextSizeClickListener(
        private val mTextSizeBlocked: Ref.BooleanRef,
        val activity: DateTimeConfigAy
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Each click starts its own coroutine on the main thread.
            MainScope().launch {
                // Ignores taps while blocked, so a second tap within 600 ms of opening the dialog
                // does not open another one.
                if (mTextSizeBlocked.element) {
                    return@launch
                }
                AppUtils.showListDialog(
                    activity,
                    title = activity.getString(R.string.module_setting_widget_datetime_text_ratio),
                    items = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"),
                    itemSelected = RatioSelectCallback(this@TextSizeClickListener)
                )
                // Set after the dialog is shown and cleared after the delay; this is the debounce
                // window.
                mTextSizeBlocked.element = true
                delay(600)
                mTextSizeBlocked.element = false
            }
        }
    }

    companion object {
        /**
         * 初始值
         */
        const val INITIAL_VALUE = 0

        /**
         * A function object, so it can be passed straight to lazy as the initializer.
         */
        object SettingsProviderFactory : () -> SettingsDao {
            override fun invoke(): SettingsDao = Repositories.instance.getSettingsDao()
        }

        /**
         * A mutation handed to editDateTimeConfig, which writes the chosen size into the config.
         */
        class TextSizeRatioUpdater(private val size: Int) : (DateTimeConfigDTO) -> Unit {
            override fun invoke(it: DateTimeConfigDTO) {
                it.textSizeRatio = size
            }
        }

        class RatioSelectCallback(private val listener: TextSizeClickListener) : (MaterialDialog, Int, CharSequence) -> Unit {
            override fun invoke(_d: MaterialDialog, _i: Int, c: CharSequence) {
                // The items are "1" to "12", so parsing succeeds. Choosing "4" stores 4, and the
                // redraw then sets hours at 72.
                val selectedTextSize = c.toString().toInt()
                listener.activity.settings().editDateTimeConfig(TextSizeRatioUpdater(selectedTextSize))
                // The preview re-reads the config, so this has to run after the edit above.
                listener.activity.refreshDateViews()
            }
        }
    }
}
