/*
 * Renders a home-screen widget showing how much of the current day, week, month and year has
 * elapsed, plus how much of a configured life span has passed, each as a percentage with a
 * progress bar. updateWidget does all the work. It reads the widget settings through the lazily
 * created settings DAO and lets the signed-in user's birthday override the stored one. It then
 * styles the background and text, computes each fraction from Calendar boundaries, and pushes the
 * finished RemoteViews to the AppWidgetManager. onUpdate calls it for the ids the system passes
 * in, and onReceive also refreshes every placed instance on two custom broadcast actions before
 * handing the intent to the base class.
 */
package com.torvinor.remember.widgets.life

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.RemoteViews
import app.repository.Repositories
import app.main.UserSession
import core.utils.ext.clearTime
import base.util.ext.formatDecimal
import common.ktx.view.getAttrColor
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.main.MainAy
import java.util.Calendar
import java.util.UUID
import app.util.AppUtils

/**
 * 实现时间进度条小部件
 */
class RenreZaBarWidget : AppWidgetProvider() {

    /**
     * Created on first use and shared by every updateWidget call on this provider instance; it
     * supplies both the widget settings (loadRenreZaBar) and the app-wide week start setting
     * (loadAppShare).
     */
    val managerLazy = lazy { Repositories.instance.getSettingsDao() }

    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    /**
     * Every call builds a fresh RemoteViews and ends by handing it to appWidgetManager. Each
     * percentage below is the time elapsed since a period start, divided by the period length,
     * times 100.
     */
    fun updateWidget(appContext: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        //获取小部件配置
        val renreZaBarDTO = managerLazy.value.loadRenreZaBar()
        // A signed-in user with a non-blank birthday replaces the stored birthday and lunar flag
        // for this render only; with no user, or a blank birthday, the stored values stay.
        UserSession.currentUser()?.apply {
            if (!birthday.isNullOrBlank()) {
                renreZaBarDTO.isLunar = islunar ?: false
                renreZaBarDTO.birthday = birthday ?: ""
            }
        }

        // Construct the RemoteViews object
        val views = RemoteViews(appContext.packageName, R.layout.widget_life_process_bar)

        //背景图片
        views.setImageViewResource(R.id.ivBg, R.drawable.appwidget_bg_with_corner)
        // The theme background color is applied as a color filter, so the shared rounded drawable
        // follows the current theme.
        val colorAttr = appContext.getAttrColor(R.attr.colorBg)
        views.setInt(R.id.ivBg, "setColorFilter", colorAttr)

        // 处理透明度
        val alpha = ((1 - (renreZaBarDTO.widgetTransparency ?: 0) / 100.0) * 255).toInt()
        // Transparency is a 0–100 percentage, with null counting as 0: 0 gives alpha 255 (opaque),
        // 60 gives (1 - 0.6) * 255 = 102, and 100 gives 0.
        views.setInt(R.id.ivBg, "setAlpha", alpha)

        //非夜间模式且透明度不低于60%时，使用白色字体
        val colorForPrimaryText = appContext.getAttrColor(R.attr.colorPrimaryText)
        // In effect the white branch below is taken only outside night mode with a transparency of
        // 60 or more; every other case uses the theme's primary color for labels and its secondary
        // color for values.
        val colorForSecondaryText = appContext.getAttrColor(R.attr.colorSecondaryText)
        //动态改变字体颜色区分小部件中的各部分内容
        if (!AppUtils.isNightMode(appContext) && (AppUtils.isNightMode(appContext) || (renreZaBarDTO.widgetTransparency
                        ?: 0) >= 60)) {
            // 使用白色字体
            views.setTextColor(R.id.tvTitle, Color.WHITE)
            views.setTextColor(R.id.tvToday, Color.WHITE)
            views.setTextColor(R.id.tvWeek, Color.WHITE)
            views.setTextColor(R.id.tvMonthInList, Color.WHITE)
            views.setTextColor(R.id.tvYear, Color.WHITE)
            views.setTextColor(R.id.tvLife, Color.WHITE)
            views.setTextColor(R.id.tvTodayValue, Color.WHITE)
            views.setTextColor(R.id.tvWeekValue, Color.WHITE)
            views.setTextColor(R.id.tvMonthValue, Color.WHITE)
            views.setTextColor(R.id.tvYearValue, Color.WHITE)
            views.setTextColor(R.id.tvLifeValue, Color.WHITE)
        } else {
            //使用默认字体
            views.setTextColor(R.id.tvTitle, colorForPrimaryText)
            views.setTextColor(R.id.tvToday, colorForPrimaryText)
            views.setTextColor(R.id.tvWeek, colorForPrimaryText)
            views.setTextColor(R.id.tvMonthInList, colorForPrimaryText)
            views.setTextColor(R.id.tvYear, colorForPrimaryText)
            views.setTextColor(R.id.tvLife, colorForPrimaryText)
            views.setTextColor(R.id.tvTodayValue, colorForSecondaryText)
            views.setTextColor(R.id.tvWeekValue, colorForSecondaryText)
            views.setTextColor(R.id.tvMonthValue, colorForSecondaryText)
            views.setTextColor(R.id.tvYearValue, colorForSecondaryText)
            views.setTextColor(R.id.tvLifeValue, colorForSecondaryText)
        }

        //先初始化所有文本框文字
        views.setTextViewText(R.id.tvTitle, appContext.getString(R.string.module_time_processbar))
        views.setTextViewText(R.id.tvToday, appContext.getString(R.string.module_time_processbar_today))
        views.setTextViewText(R.id.tvWeek, appContext.getString(R.string.module_time_processbar_week))
        views.setTextViewText(R.id.tvMonthInList, appContext.getString(R.string.module_time_processbar_month))
        views.setTextViewText(R.id.tvYear, appContext.getString(R.string.module_time_processbar_year))
        views.setTextViewText(R.id.tvLife, appContext.getString(R.string.module_time_processbar_life))

        //绑定数据
        //今日
        val now = Calendar.getInstance()
        // currentTime must be captured before clearTime runs, because todayCalendar below is the
        // same object as now.
        val currentTime = now.time

        val todayCalendar = now.apply {
            now.clearTime()
        }
        val startTime = todayCalendar.time
        todayCalendar.add(Calendar.DAY_OF_MONTH, 1)
        // Example: with the day starting at 00:00 and the time now 18:00, (18 h / 24 h) * 100 =
        // 75.00%.
        val todayResult = ((currentTime.time - startTime.time) / (todayCalendar.time.time - startTime.time).toDouble()) * 100
        views.setTextViewText(R.id.tvTodayValue, todayResult.formatDecimal(2) + "%")
        // The bar never drops below 5, so a period that has just begun still shows a visible bar,
        // while the text keeps the exact value; toInt truncates, so 75.9 fills 75.
        views.setProgressBar(R.id.pbToday, 100, (if (todayResult < 5) 5.0 else todayResult).toInt(), false)

        //本周
        val thisWeek = Calendar.getInstance()
        val thisWeekCurrentTime = thisWeek.time

        val calendarWeek = thisWeek.apply {
            thisWeek.clearTime()
        }
        //根据设置的每周起始日计算偏移
        val dayNum = when (managerLazy.value.loadAppShare().weekBeginningDay) {
            0 -> 6
            1 -> 0
            2 -> 1
            else -> 0
        }
        thisWeek.firstDayOfWeek = calendarWeek.getActualMinimum(Calendar.DAY_OF_WEEK) - dayNum
        // thisWeek and calendarWeek are the same object, so this moves the cleared date to the
        // start day of the current week; adding 7 days then gives the end boundary.
        thisWeek.set(Calendar.DAY_OF_WEEK, calendarWeek.firstDayOfWeek)
        val weekStartTime = thisWeek.time
        thisWeek.add(Calendar.DAY_OF_MONTH, 7)
        val weekResult = ((thisWeekCurrentTime.time - weekStartTime.time) / (thisWeek.time.time - weekStartTime.time).toDouble()) * 100
        views.setTextViewText(R.id.tvWeekValue, weekResult.formatDecimal(2) + "%")
        views.setProgressBar(R.id.pbWeek, 100, (if (weekResult < 5) 5.0 else weekResult).toInt(), false)

        //本月
        val thisMonth = Calendar.getInstance()
        val thisMonthCurrentTime = thisMonth.time

        thisMonth.apply {
            thisMonth.clearTime()
            // Day 1, with the time cleared, marks the month start. The actual maximum is read
            // while still in this month, so setting the last day and adding one day lands on the
            // first of the next month.
            thisMonth[Calendar.DAY_OF_MONTH] = thisMonth.getActualMinimum(Calendar.DAY_OF_MONTH)
        }
        val monthStartTime = thisMonth.time
        thisMonth[Calendar.DAY_OF_MONTH] = (thisMonth.getActualMaximum(Calendar.DAY_OF_MONTH))
        thisMonth.add(Calendar.DAY_OF_MONTH, 1)
        // Example: in a 30-day month at the start of the 16th, 15 of 30 days have passed, giving
        // 50.00%.
        val monthResult = ((thisMonthCurrentTime.time - monthStartTime.time) / (thisMonth.time.time - monthStartTime.time).toDouble()) * 100
        views.setTextViewText(R.id.tvMonthValue, monthResult.formatDecimal(2) + "%")
        views.setProgressBar(R.id.pbMonth, 100, (if (monthResult < 5) 5.0 else monthResult).toInt(), false)

        //本年
        val thisYear = Calendar.getInstance()
        val thisYearCurrentTime = thisYear.time

        thisYear.apply {
            thisYear.clearTime()
            // Uses the same scheme over DAY_OF_YEAR: the end boundary is the first day of next
            // year, so a leap year is divided over 366 days.
            thisYear[Calendar.DAY_OF_YEAR] = thisYear.getActualMinimum(Calendar.DAY_OF_YEAR)
        }
        val yearStartTime = thisYear.time
        thisYear[Calendar.DAY_OF_YEAR] = (thisYear.getActualMaximum(Calendar.DAY_OF_YEAR))
        thisYear.add(Calendar.DAY_OF_MONTH, 1)
        // Example: in a 366-day year at the start of day 184, 183 / 366 = 50.00%.
        val dayOfYearResult = ((thisYearCurrentTime.time - yearStartTime.time) / (thisYear.time.time - yearStartTime.time).toDouble()) * 100
        views.setTextViewText(R.id.tvYearValue, dayOfYearResult.formatDecimal(2) + "%")
        views.setProgressBar(R.id.pbYear, 100, (if (dayOfYearResult < 5) 5.0 else dayOfYearResult).toInt(), false)

        //标语
        if (renreZaBarDTO.motto == null) {
            views.setViewVisibility(R.id.tvTitle, View.VISIBLE)
            views.setTextViewText(R.id.tvTitle, appContext.getString(R.string.module_time_processbar_motto_default))
        } else if (renreZaBarDTO.motto.isNullOrBlank()) {
            views.setViewVisibility(R.id.tvTitle, View.GONE)
        } else {
            views.setViewVisibility(R.id.tvTitle, View.VISIBLE)
            views.setTextViewText(R.id.tvTitle, renreZaBarDTO.motto)
        }

        //处理生命周期条
        if (renreZaBarDTO.birthday.isNotBlank()) {
            views.setViewVisibility(R.id.linLife, View.VISIBLE)
            val nowLife = Calendar.getInstance()
            val currentTimeLife = nowLife.time

            nowLife.apply {
                nowLife.clearTime()
            }
            // If parseDate returns null, updateWidget ends here, before updateAppWidget, so this
            // pass changes nothing on screen.
            var birthdayTime = AppUtils.parseDate(renreZaBarDTO.birthday)
            birthdayTime ?: return
            // nowLife is reused: its time is replaced with the birthday, and currentTimeLife was
            // captured beforehand. The end boundary is the birthday plus lifetime years.
            val todayCalendarLife = nowLife.apply {
                time = birthdayTime
            }
            val birthdayStartTime = todayCalendarLife.time
            todayCalendarLife.add(Calendar.YEAR, renreZaBarDTO.lifetime)
            // Example: with a lifetime of 80 and an age of 20 years, the result is about 25%. Past
            // the end the value is capped at 100, and a birthday later than now gives a negative
            // text value while the bar shows the floor of 5.
            var lifeResult = ((currentTimeLife.time - birthdayStartTime.time) / (todayCalendarLife.time.time - birthdayStartTime.time).toDouble()) * 100
            if (lifeResult > 100) lifeResult = 100.0
            views.setTextViewText(R.id.tvLifeValue, lifeResult.formatDecimal(2) + "%")
            views.setProgressBar(R.id.pbLife, 100, (if (lifeResult < 5) 5.0 else lifeResult).toInt(), false)
        } else {
            views.setViewVisibility(R.id.linLife, View.GONE)
        }

        // Instruct the widget manager to update the widget
        //点击进入软件
        val launchIntent = Intent(appContext, MainAy::class.java)
        launchIntent.putExtra("isFromWidget", true)
        // A random request code makes each update register its own PendingIntent rather than
        // matching an earlier one; the extra marks the launch as coming from the widget.
        views.setOnClickPendingIntent(
                R.id.mContainer,
                PendingIntent.getActivity(appContext, UUID.randomUUID().hashCode(), launchIntent, PendingIntent.FLAG_UPDATE_CURRENT))
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }


    /**
     * The system calls this with the ids to refresh, and each id is rendered independently.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * Both custom actions refresh every placed instance of this provider, using the ids looked up
     * here; context must be non-null, or the !! throws. super.onReceive runs afterwards for every
     * action, so the standard widget broadcasts still reach onUpdate.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val componentName = ComponentName(context!!, RenreZaBarWidget::class.java)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
        when (action) {
            "com.torvinor.widget.UPDATE_ALL" -> {
                for (appWidgetId in appWidgetIds) {
                    updateWidget(context, AppWidgetManager.getInstance(context), appWidgetId)
                }
            }
            "com.torvinor.widget.UPDATE_BY_COUNT_DOWN" -> {
                for (appWidgetId in appWidgetIds) {
                    updateWidget(context, AppWidgetManager.getInstance(context), appWidgetId)
                }
            }
        }
        super.onReceive(context, intent)
    }
}
