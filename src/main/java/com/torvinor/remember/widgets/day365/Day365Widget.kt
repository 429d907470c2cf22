/*
 * Draws the home-screen year-progress widget. For each widget id it builds a RemoteViews from the
 * stored Day365 settings, the login and VIP state, and today's date, then hands it to
 * AppWidgetManager. The system update broadcast reaches updateWidgets through onUpdate, and two
 * custom broadcast actions reach it through onReceive. The grid in the layout is filled by
 * Day365WidgetService. The grid is told to reload only when the day changes, which is tracked by a
 * date string kept in the companion object.
 */
package com.torvinor.remember.widgets.day365

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.RemoteViews
import app.calendar.LocaleUtils
import app.calendar.events.getSunDateStr
import app.calendar.events.getSunWithLunarDateStr
import app.main.UserSession
import app.repository.Repositories
import app.repository.dao.SettingsDao
import app.util.AppUtils
import core.utils.ext.clearTime
import base.util.ext.formatDecimal
import common.util.ext.logD
import app.widget.day365.WidgetTextColorApplier
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.main.MainAy
import com.torvinor.remember.ui.user.login.LoginAy
import com.torvinor.remember.ui.user.vip.UserVipAy
import java.util.Calendar
import java.util.UUID
import common.ktx.view.getAttrColor

/**
 * Implementation of App Widget functionality.
 */
class Day365Widget : AppWidgetProvider() {

    /**
     * 初始化仓库
     */
    private val dbLazy: Lazy<SettingsDao> = lazy { Repositories.instance.getSettingsDao() }
    private val db by dbLazy

    private val logTag = "Day365tWidget"

    /**
     * Rebuilds each given widget, then tells the grid to reload at most once per day per process.
     * Every id reads the same stored settings, because loadDay365 takes no id.
     */
    fun updateWidgets(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        //修改widget的内容
        for (appWidgetId in appWidgetIds) {
            //从数据库读取的配置
            val config = db.loadDay365()
            //RemoteViews是远程view的意思，所有窗口部件都是作为远程view显示在其它应用上的
            val views = RemoteViews(context.packageName, R.layout.day365_widget)
            //若是专业版则隐藏小标签
            if (UserSession.isVip()) {
                views.setViewVisibility(R.id.tvVip, View.GONE)
            } else {
                views.setViewVisibility(R.id.tvVip, View.VISIBLE)
            }
            //设置背景图颜色
            val bgColor = context.getAttrColor(R.attr.colorBg)
            // One theme background colour tints the background image and also fills the badge, so
            // both follow the current theme.
            views.setInt(R.id.ivBg, "setColorFilter", bgColor)
            views.setInt(R.id.tvVip, "setBackgroundColor", bgColor)
            // The stored value is a transparency percentage, and an unset value counts as 0. Alpha
            // runs the other way: 0 gives 255, 60 gives (1 - 0.6) * 255 = 102, and 100 gives 0.
            val widgetBgProgress = config.widgetTransparency ?: 0
            views.setInt(R.id.ivBg, "setAlpha", ((1 - widgetBgProgress / 100.0) * 255).toInt())
            //设置文本颜色
            val textColor = context.getAttrColor(R.attr.colorPrimaryText)
            val intapater = WidgetTextColorApplier(views)
            // The condition reduces to "not night mode and transparency of at least 60". So white
            // text goes on all fifteen text views only for a mostly see-through background in day
            // mode. Every other case uses the theme's primary text colour.
            if (!AppUtils.isNightMode(context) && (AppUtils.isNightMode(context) || widgetBgProgress >= 60))
                intapater(
                    intArrayOf(
                        R.id.tvTitle, R.id.tvProcess, R.id.tvTime,
                        R.id.tvMonth1, R.id.tvMonth2, R.id.tvMonth3, R.id.tvMonth4, R.id.tvMonth5, R.id.tvMonth6,
                        R.id.tvMonth7, R.id.tvMonth8, R.id.tvMonth9, R.id.tvMonth10, R.id.tvMonth11, R.id.tvMonth12
                    ), Color.WHITE
                )
            else {
                intapater(
                    intArrayOf(
                        R.id.tvTitle, R.id.tvProcess, R.id.tvTime,
                        R.id.tvMonth1, R.id.tvMonth2, R.id.tvMonth3, R.id.tvMonth4, R.id.tvMonth5, R.id.tvMonth6,
                        R.id.tvMonth7, R.id.tvMonth8, R.id.tvMonth9, R.id.tvMonth10, R.id.tvMonth11, R.id.tvMonth12
                    ), textColor
                )
            }
            //时间通用部分
            val nowCalendar = Calendar.getInstance()
            // This is captured before clearTime, so the progress ratio includes the time of day,
            // while the day count uses the cleared date.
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
            // Stepping past the last day lands on midnight of 1 January next year, so the span
            // covers the whole year.
            nowCalendar.add(Calendar.DAY_OF_MONTH, 1)
            val yearEnd = nowCalendar.timeInMillis.toDouble()
            // Example: at noon on 2 January of a 365-day year, the ratio is 1.5 / 365, about
            // 0.0041. That is shown as about 0.41% next to day 2.
            val yearProcess = (nowCalendarInMillis - yearStart) / (yearEnd - yearStart)
            //标题
            val title = "$totalDayOfYear" + if (LocaleUtils.isEnglish()) " Days" else "天"
            views.setTextViewText(R.id.tvTitle, title)
            views.setTextViewText(
                R.id.tvProcess,
                "(" + curDayOfYear + "/" + (yearProcess * 100).formatDecimal(2) + "%)"
            )
            //时间（年月日周）
            val today = Calendar.getInstance()
            today.clearTime()
            //显示日期
            views.setTextViewText(R.id.tvTime, if (LocaleUtils.isChinese()) today.getSunWithLunarDateStr() else today.getSunDateStr())
            //设置网格的远程适配器
            val intent = Intent(context, Day365WidgetService::class.java)
            // The widget id travels in the service intent, so Day365WidgetService can pass it on
            // to its factory.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            views.setRemoteAdapter(R.id.gvYear, intent)
            //点击widget启动app
            val intentClickMain = Intent(context, MainAy::class.java)
            intentClickMain.putExtra("isFromWidget", true)
            // A random request code gives each build its own PendingIntent, rather than updating
            // one that has a matching code and intent.
            val pendingIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intentClickMain, PendingIntent.FLAG_UPDATE_CURRENT)
            views.setOnClickPendingIntent(R.id.flContainer, pendingIntent)
            // When signed out, the badge opens login. For a signed-in non-VIP user it opens the
            // VIP page. For VIP users it is hidden above and gets no action.
            if (UserSession.currentUser() == null) {
                val intentLogin = Intent(context, LoginAy::class.java)
                intentLogin.putExtra("isFromWidget", true)
                val pendingIntentLogin = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intentLogin, PendingIntent.FLAG_UPDATE_CURRENT)
                views.setOnClickPendingIntent(R.id.tvVip, pendingIntentLogin)
            } else if (!UserSession.isVip()) {
                val intentVip = Intent(context, UserVipAy::class.java)
                val pendingIntentVip = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intentVip, PendingIntent.FLAG_UPDATE_CURRENT)
                views.setOnClickPendingIntent(R.id.tvVip, pendingIntentVip)
            }
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
        val nowCalendar = Calendar.getInstance()
        nowCalendar.clearTime()
        val today = AppUtils.formatDate(nowCalendar.time)
        // Because lastRefreshDay starts empty, the first call in a process always reloads. After
        // that, a reload happens only once the formatted date changes, for example on the first
        // update after midnight.
        if (lastRefreshDay.isBlank() || lastRefreshDay != today) {
            lastRefreshDay = today
            logD("刷新列表", logTag)
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.gvYear)
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        logD("onUpdate", logTag)
        // There may be multiple widgets active, so update all of them
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        updateWidgets(context, appWidgetManager, appWidgetIds)
    }

    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    /**
     * super.onReceive dispatches the standard widget broadcasts, including the one that leads to
     * onUpdate. The two custom actions then redraw every placed instance of this provider, found
     * by component name. A null context throws at the !! below.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        val action = intent?.action
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val ids = appWidgetManager.getAppWidgetIds(ComponentName(context!!, Day365Widget::class.java))
        val appWidgetManagerFinal = AppWidgetManager.getInstance(context)
        when (action) {
            "com.torvinor.widget.UPDATE_ALL", "com.torvinor.widget.UPDATE_BY_COUNT_DOWN" -> {
                updateWidgets(context, appWidgetManagerFinal, ids)
            }
        }
    }

    companion object {

        /**
         * Kept in the companion object so it outlives the provider instance created for each
         * broadcast. It is lost when the process dies.
         */
        private var lastRefreshDay: String = ""
    }
}
