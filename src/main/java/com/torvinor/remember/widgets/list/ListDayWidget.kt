/*
 * Builds and refreshes a home-screen list widget. Each update reads the stored widget config and
 * styles the header: visibility, background drawable, tint and alpha, text and icon colors, text
 * size and today's date. It then binds the list to ListWidgetService, attaches the click intents
 * and partially updates the widget. onUpdate and three custom broadcast actions all end in
 * updateListView, and the broadcasts first set ListDayWidgetFactory.cacheValid to false so the
 * list data reloads. The companion's lastDate is shared across receiver instances, so the
 * countdown broadcast invalidates the cache only on the first tick or when the day changes.
 */
package com.torvinor.remember.widgets.list

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import app.repository.Repositories
import app.calendar.events.getSunDateStr
import app.calendar.events.getSunWithLunarDateStr
import app.widgets.list.ListDayWidgetFactory
import app.widgets.list.WidgetRefreshTask
import common.ktx.view.getAttrColor
import common.util.ext.logD
import core.utils.ext.clearTime
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.remember.ui.day.preview.DayPreviewAy
import com.torvinor.remember.ui.main.MainAy
import java.util.Calendar
import java.util.UUID
import app.util.AppUtils

/**
 * 日期列表widget
 */
class ListDayWidget : AppWidgetProvider() {

    /**
     * Tag passed to logD by both failure handlers below.
     */
    private val logTag = "ListWidget"


    // 惰性加载配置数据
    private val dbLazy = lazy { Repositories.instance.getSettingsDao() }


    /**
     * 更新当前widgets
     */
    private fun updateAll(context: Context?) {
        val appWidgetManager = AppWidgetManager.getInstance(context)

        val thisWidget = ComponentName(context!!, ListDayWidget::class.java)

        // The loop variable holds a single id. Every placed instance of this provider is rebuilt,
        // then all their list adapters are told at once to reload their data.
        for (appWidgetIds in appWidgetManager.getAppWidgetIds(thisWidget)) {
            updateListView(appWidgetIds, context, appWidgetManager)
        }

        // Asks each list's factory to re-query its data for R.id.listDay; without this only the
        // header would change.
        appWidgetManager.notifyAppWidgetViewDataChanged(
            appWidgetManager.getAppWidgetIds(thisWidget),
            R.id.listDay
        )
    }


    /**
     * 更新ListView
     */
    fun updateListView(
        appWidgetId: Int,
        context: Context,
        appWidgetManager: AppWidgetManager
    ) {
        // Any exception, including a bad color string, skips the whole update for this id and is
        // only logged.
        try {
            val views =
                RemoteViews(context.packageName, R.layout.widget_list_day)


            // Read on every call, so settings saved elsewhere apply on the next update without
            // restarting the provider.
            val widgetData = dbLazy.value.loadAppWidgetConfig()


            // 是否隐藏头部
            if (widgetData.hideTitle == true) {
                views.setViewVisibility(R.id.relaHeader, View.GONE)
            } else {
                views.setViewVisibility(R.id.relaHeader, View.VISIBLE)
            }


            // 是否开启圆角
            if (widgetData.isCornerRound) {
                views.setImageViewResource(R.id.ivBg, R.drawable.appwidget_bg_with_corner)
            } else {
                views.setImageViewResource(R.id.ivBg, R.drawable.appwidget_bg)
            }

            // 背景
            val backgroundColor = if (widgetData.backgroundColor.isBlank()) {
                context.getAttrColor(R.attr.colorBg)
            } else {
                // Color.parseColor throws IllegalArgumentException for an unknown format; the
                // catch below then drops this update.
                Color.parseColor(widgetData.backgroundColor)
            }
            views.setInt(R.id.ivBg, "setColorFilter", backgroundColor)


            // 背景透明度
            val alpha = ((1.0f - ((widgetData.widgetTransparency ?: 0) / 100f)) * 255).toInt()
            // Worked values: widgetTransparency 40 gives (1 - 0.4) * 255 = 153; null counts as 0
            // and gives 255 (opaque); 100 gives 0.
            views.setInt(R.id.ivBg, "setAlpha", alpha)


            // 软件名称颜色
            val textColor = widgetData.textColor

            // A blank textColor means no custom color is set, so the color is chosen from night
            // mode and transparency instead.
            if (widgetData.textColor.isBlank()) {

                val updatText = { viewsIds: IntArray, color: Int ->
                    for (viewId in viewsIds) {
                        views.setTextColor(viewId, color)
                    }
                }

                // 暗黑模式或透明度60以下使用主题文字颜色，否则使用白色字体
                val update2WhiteText = !(AppUtils.isNightMode(context)
                        || (!AppUtils.isNightMode(context) && (widgetData.widgetTransparency ?: 0) < 60))

                // The condition reduces to "not night mode and transparency >= 60". In day mode,
                // 70 gives white text and icons while 30 keeps the theme's primary text color;
                // night mode always keeps the theme color.
                if (update2WhiteText) {

                    // 白色字体
                    updatText(intArrayOf(R.id.tvApp), Color.WHITE)

                    views.setInt(R.id.ivRefresh, "setColorFilter", Color.WHITE)
                    views.setInt(R.id.ivAdd, "setColorFilter", Color.WHITE)

                } else {

                    // 主题文字颜色
                    val primaryTextColor = context.getAttrColor(R.attr.colorPrimaryText)
                    updatText(intArrayOf(R.id.tvApp), primaryTextColor)

                    views.setInt(R.id.ivRefresh, "setColorFilter", primaryTextColor)
                    views.setInt(R.id.ivAdd, "setColorFilter", primaryTextColor)
                }
            } else {

                // Custom color path: one parsed value tints both icons and the title. Its alpha is
                // also applied to the icons, so "#80FFFFFF" gives icon alpha 128.
                val textColorValue = Color.parseColor(textColor)
                views.setInt(
                    R.id.ivRefresh,
                    "setColorFilter",
                    textColorValue
                )
                views.setInt(
                    R.id.ivRefresh,
                    "setAlpha",
                    Color.alpha(textColorValue)
                )
                views.setInt(R.id.ivAdd, "setColorFilter", textColorValue)
                views.setInt(
                    R.id.ivAdd,
                    "setAlpha",
                    Color.alpha(textColorValue)
                )
                views.setTextColor(
                    R.id.tvApp,
                    textColorValue
                )
            }


            // 文字大小
            views.setTextViewTextSize(R.id.tvApp, TypedValue.COMPLEX_UNIT_SP, widgetData.textSize)

            // 日期
            val dateInfo = Calendar.getInstance()
            dateInfo.clearTime()

            // Loads the config a second time instead of reusing widgetData, so showLunar comes
            // from this fresh read.
            val dateStr = if (dbLazy.value.loadAppWidgetConfig().showLunar == true) {
                dateInfo.getSunWithLunarDateStr()
            } else {
                dateInfo.getSunDateStr()
            }
            views.setTextViewText(R.id.tvApp, dateStr)


            // 列表
            val intent = Intent(context, ListWidgetService::class.java)
            // The widget id goes into the service intent so the factory created for this list can
            // tell which widget it serves.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            views.setRemoteAdapter(R.id.listDay, intent)


            // Tap事件
            val tapIntent = Intent(context, DayPreviewAy::class.java)
            // Template for taps on list rows, opening DayPreviewAy. A random request code keeps
            // this PendingIntent from matching ones created for other targets.
            views.setPendingIntentTemplate(
                R.id.listDay,
                PendingIntent.getActivity(
                    context,
                    UUID.randomUUID().hashCode(),
                    tapIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )

            // 点击标题跳转
            val mainIntent = Intent(context, MainAy::class.java)
            // Extra lets MainAy tell that it was opened from the widget title.
            mainIntent.putExtra("isFromWidget", true)
            views.setOnClickPendingIntent(
                R.id.tvApp,
                PendingIntent.getActivity(
                    context,
                    UUID.randomUUID().hashCode(),
                    mainIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )


            // 刷新按钮
            val updateIntent = Intent()
            // This action matches the animated-refresh branch of onReceive. The explicit component
            // delivers the broadcast to this provider only.
            updateIntent.action = "com.torvinor.widget.UPDATE_WIDGET_ANIMATION"
            updateIntent.component = ComponentName(context, ListDayWidget::class.java)
            views.setOnClickPendingIntent(
                R.id.ivRefresh,
                PendingIntent.getBroadcast(
                    context,
                    UUID.randomUUID().hashCode(),
                    updateIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )


            // 添加
            views.setOnClickPendingIntent(
                R.id.ivAdd,
                PendingIntent.getActivity(
                    context,
                    UUID.randomUUID().hashCode(),
                    Intent(context, DayModifyAy::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )


            // Partial update merges only the properties set above onto the existing views, leaving
            // others as they are.
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views)
        } catch (e: Exception) {
            logD("updateListView fail $e", logTag)
        }
    }


    /**
     * Custom actions are handled first; super then still dispatches the standard widget broadcasts
     * such as onUpdate.
     */
    override fun onReceive(context: Context?, intent: Intent?) {

        when (intent?.action) {

            "com.torvinor.widget.UPDATE_BY_COUNT_DOWN" -> {

                // 定时更新
                val dateInfo = Calendar.getInstance()
                dateInfo.clearTime()
                val d = dateInfo.time
                // Time is cleared beforehand, so the formatted string changes only when the
                // calendar day changes.
                val date = AppUtils.formatDate(d)

                // Example: on the first tick lastDate is blank, so the cache is invalidated; later
                // ticks on the same day leave the cache valid but still rebuild the header.
                if (lastDate.isBlank() || date != lastDate) {
                    ListDayWidgetFactory.cacheValid = false

                    lastDate = date
                }


                updateAll(context)
            }

            "com.torvinor.widget.UPDATE_WIDGET_ANIMATION" -> {
                // Refresh button path: the list data is forced to reload before the animation
                // starts.
                ListDayWidgetFactory.cacheValid = false

                // 带动画更新
                val appWidgetManager = AppWidgetManager.getInstance(context)

                val thisWidget = ComponentName(context!!, ListDayWidget::class.java)

                for (appWidgetId in appWidgetManager.getAppWidgetIds(thisWidget)) {
                    try {
                        val views = RemoteViews(
                            context.packageName, R.layout.widget_list_day
                        )

                        // Shows the progress bar in place of the refresh icon at once.
                        // WidgetRefreshTask receives the same views 700 ms later.
                        views.setViewVisibility(R.id.ivRefresh, View.INVISIBLE)
                        views.setViewVisibility(R.id.mProgressBar, View.VISIBLE)

                        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views)

                        // Handler() posts to the calling thread's looper, which is the main thread
                        // for a broadcast receiver.
                        Handler().postDelayed(
                            WidgetRefreshTask(
                                this, appWidgetId, context, appWidgetManager,
                                views
                            ), 700
                        )

                        // update listview
                        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listDay)
                    } catch (e: Exception) {
                        // A failure is logged per id, so the remaining widgets are still
                        // processed.
                        logD("updateListViewAnim fail $e", logTag)
                    }
                }
            }

            "com.torvinor.widget.UPDATE_ALL" -> {
                // Invalidates the cache and then rebuilds every instance without the animation.
                ListDayWidgetFactory.cacheValid = false

                updateAll(context)
            }
        }
        super.onReceive(context, intent)
    }


    /**
     * 更新
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Rebuilds only the ids the system passes in; each call catches its own failure.
        for (appWidgetId in appWidgetIds) {
            updateListView(appWidgetId, context, appWidgetManager)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }


    /**
     * Lives only as long as the process; after a restart the next countdown tick sees a blank date
     * and invalidates the cache.
     */
    companion object {
        /**
         * 上次定时更新的日期
         */
        private var lastDate = ""
    }
}
