/*
 * Configuration screen for the year-progress widget. It draws a preview with the same day count,
 * progress percentage and date as the widget. It loads a wallpaper backdrop, possibly after a
 * one-time permission prompt. A seek bar sets the widget transparency; each move is written
 * straight to the Day365 settings and repainted in the preview through updateProgress. On back, a
 * widget id read from the launch intent is returned with RESULT_OK so the host keeps the new
 * widget.
 */
package com.torvinor.remember.widgets.day365.config

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import app.calendar.LocaleUtils
import app.calendar.events.getSunDateStr
import app.calendar.events.getSunWithLunarDateStr
import app.repository.Repositories
import app.repository.dao.SettingsDao
import app.util.AppUtils
import core.utils.ext.clearTime
import base.util.ext.formatDecimal
import common.ktx.view.getColorCompat
import common.ui.ktx.setupToolBar
import app.widgets.day365.config.EverTipAction
import app.widgets.day365.config.ImageBgSetter
import app.widgets.day365.config.PermissionAndTipAction
import app.widgets.day365.config.SaveButtonStyler
import app.widgets.day365.config.TextWhiteColorSetter
import app.widgets.day365.config.WallpaperBgLoader
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.metro.annotatoin.Station
import com.torvinor.remember.R
import com.torvinor.ui.widget.ToolBarPro
import java.util.Calendar
import common.ktx.view.getAttrColor
import app.ui.dialog.showConfirmDialog

/**
 * 设置当年365天组件的配置页面
 */
@Station(path = "/setting/widget/day/365")
class Day365ConfigAy : BaseViewActivity() {

    /**
     * 初始化数据库
     */
    private val dbLazy: Lazy<SettingsDao> = lazy { Repositories.instance.getSettingsDao() }
    val db by dbLazy

    /**
     * The value -1 remains only when the launch intent has no extras. A bundle without the id
     * yields INVALID_APPWIDGET_ID instead.
     */
    private var appWidgetId = -1

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        intent.extras?.apply {
            appWidgetId = getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        //时间通用部分
        val nowCalendar = Calendar.getInstance()
        val nowCalendarInMillis = nowCalendar.timeInMillis
        nowCalendar.clearTime()
        //获取当年今天是第几天
        val curDayOfYear = nowCalendar[Calendar.DAY_OF_YEAR]
        //开始日期
        nowCalendar[Calendar.DAY_OF_YEAR] = nowCalendar.getActualMinimum(Calendar.DAY_OF_YEAR)
        val yearStart = nowCalendar.timeInMillis.toDouble()
        //获取当年总天数
        val totalDayOfYear = nowCalendar.getActualMaximum(Calendar.DAY_OF_YEAR)
        //结束日期
        nowCalendar[Calendar.DAY_OF_YEAR] = totalDayOfYear
        nowCalendar.add(Calendar.DAY_OF_MONTH, 1)
        val yearEnd = nowCalendar.timeInMillis.toDouble()
        // This is the same calculation as the widget: the uncleared current time over the span
        // from 1 January to next year's 1 January. For example, noon on 2 January of a 365-day
        // year gives about 0.41%.
        val yearProcess = (nowCalendarInMillis - yearStart) / (yearEnd - yearStart)
        //标题
        val title = "$totalDayOfYear" + if (LocaleUtils.isEnglish()) " Days" else "天"
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvProcess).text =
            "(" + curDayOfYear + "/" + (yearProcess * 100).formatDecimal(2) + "%)"
        //时间（年月日周）
        val today = Calendar.getInstance()
        today.clearTime()
        //显示日期
        findViewById<TextView>(R.id.tvTime).text = if (LocaleUtils.isChinese()) today.getSunWithLunarDateStr() else today.getSunDateStr()
        //清除状态栏亮色标志
        val window = window
        if (Build.VERSION.SDK_INT >= 23 && null != window) {
            window.decorView?.apply {
                // Clears only the light-status-bar bit and keeps every other flag, so status bar
                // icons draw in their light form.
                systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
        //初始化工具栏
        val mToolBar = findViewById<ToolBarPro>(R.id.mToolBar)
        mToolBar.setupToolBar(this@Day365ConfigAy, title)
        mToolBar.configNavigation(ImageBgSetter)
        mToolBar.configTitle(TextWhiteColorSetter)
        mToolBar.configMenu(SaveButtonStyler(this))
        //黑夜白天背景模式
        applyBackgroundColor()
        //背景
        val wallpaperBgLoader = WallpaperBgLoader(this)
        //是否已经发起过popup提示
        val everTipAction = EverTipAction(this)
        //是否提示过背景权限
        if (!db.loadAppShare().everTipWidgetBgPermission) {
            //权限提示文字
            val tip = getString(com.torvinor.countdownday.R.string.module_setting_widget_tip_permission)
            //判断权限
            val permissionAction = PermissionAndTipAction(wallpaperBgLoader, everTipAction)
            showConfirmDialog(message = tip, onConfirm = permissionAction)
        } else wallpaperBgLoader()
        // 透明度
        val bg = db.loadDay365().widgetTransparency ?: 100
        // Animated setProgress needs API 24; older versions set the value directly.
        if (Build.VERSION.SDK_INT >= 24) {
            findViewById<SeekBar>(R.id.sbWidgetBg).setProgress(bg, true)
        } else {
            findViewById<SeekBar>(R.id.sbWidgetBg).progress = bg
        }
        // The preview is painted directly here. The listener is only attached later in
        // initInteraction, so setting this initial value writes nothing back to the settings.
        updateProgress(bg)
        //初始化视图交互
        initInteraction()
    }

    /**
     * 设置背景色
     */
    fun applyBackgroundColor() {
        // Night mode puts the white_alpha30 colour behind the preview; day mode uses
        // black_alpha30.
        if (AppUtils.isNightMode(this))
            findViewById<View>(R.id.viewBg).setBackgroundColor(this.getColorCompat(com.torvinor.imagepicker.R.color.white_alpha30))
        else
            findViewById<View>(R.id.viewBg).setBackgroundColor(this.getColorCompat(com.torvinor.imagepicker.R.color.black_alpha30))
    }

    /**
     * 更新进度
     */
    fun updateProgress(progress: Int) {
        findViewById<TextView>(R.id.tvWidgetBgValue).text = "$progress%"
        // Uses the same alpha formula as the widget: progress 40 gives (1 - 0.4) * 255 = 153.
        findViewById<ImageView>(R.id.ivWidgetBg).imageAlpha = ((1 - progress / 100.0) * 255).toInt()
        val textColor = this.getAttrColor(com.torvinor.countdownday.R.attr.colorPrimaryText)
        val intapater = { texts: Array<TextView>, color: Int ->
            texts.forEach {
                it.setTextColor(color)
            }
        }
        // Same rule as the widget: white text only in day mode at transparency 60 or above,
        // applied here to the three preview text views.
        if (!AppUtils.isNightMode(this) && (AppUtils.isNightMode(this) || progress >= 60)) {
            intapater(
                arrayOf(
                    findViewById(R.id.tvTitle), findViewById(R.id.tvProcess),
                    findViewById(R.id.tvTime)
                ), Color.WHITE
            )
        } else {
            intapater(
                arrayOf(
                    findViewById(R.id.tvTitle), findViewById(R.id.tvProcess),
                    findViewById(R.id.tvTime)
                ), textColor
            )
        }
    }

    /**
     * 初始化视图交互
     */
    fun initInteraction() {
        findViewById<SeekBar>(R.id.sbWidgetBg).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Reads the bar itself, falling back to 100 if it is null. It saves on every
                // change, including changes not made by the user, then repaints the preview.
                // Placed widgets are not redrawn here.
                val widgetTransparency = seekBar?.progress ?: 100
                db.editDay365 { this.widgetTransparency = widgetTransparency }
                updateProgress(widgetTransparency)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Required method of override. But not need here
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Required method of override. But not need here
            }
        })
    }

    override fun onBackPressed() {
        // A configuration activity has to return RESULT_OK with the widget id for the host to keep
        // the new widget. Without an id the result is left unset.
        if (appWidgetId != -1) {
            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            setResult(Activity.RESULT_OK, resultValue)
        }
        super.onBackPressed()
    }

    override fun getLayoutResID(): Int = com.torvinor.countdownday.R.layout.activity_day365_config
}
