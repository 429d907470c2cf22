package com.torvinor.remember.widgets.calendar_lunar

import android.annotation.TargetApi
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.RemoteViews

import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar
import com.torvinor.countdownday.R
import app.repository.Repositories
import app.repository.dao.SettingsDao
import app.main.UserSession
import app.calendar.LocaleUtils
import app.ui.BaseApp
import app.util.AppUtils

import java.text.DateFormatSymbols
import java.util.Calendar
import core.utils.ext.clearTime
import common.ktx.view.getAttrColor

/**
 * A [AppWidgetProvider] that displays a monthly calendar. This allows the user to navigate
 * forward and backward from the current month, and displays a button to return to the current month.
 */
class LunarCalendarWidget : AppWidgetProvider() {

    // Lazily loaded reference to SettingsDao
    val repository: Lazy<SettingsDao> = lazy {
        // The lookup is deferred until updateWidget first needs the settings.
        Repositories.instance.getSettingsDao()
    }

    /**
     * Updates the provided widget [instance] to display the calendar for the
     * month and year stored in shared preferences. If no month or year is
     * stored in preferences, the current month/year is used. The number of rows
     * shown depends on the size of the widget.
     *
     * @param context  The Context of the application.
     * @param instance The current instance of the widget.
     */
    fun updateWidget(context: Context, instance: Int) {
        val settings = repository.value.loadAppShare()
        // Get the AppWidgetManager
        val widgetManager = AppWidgetManager.getInstance(context)
        val res = context.resources

        var showShortMonthLabel = true
        var isMiniView = false
        var mainRows = 6

        // Get the sizes
        val options = widgetManager.getAppWidgetOptions(instance)
        // Without options, the defaults give the full 6-row view with a short month label.
        if (options != null) {
            // Retrieve the size of the widget (minimum size)
            val maxWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
            // The minimum reported size is compared with the dp thresholds, so the layout is
            // chosen for the smallest size the host may render.
            val maxHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)

            // Determine if we should use a short month name
            showShortMonthLabel =
                maxWidth <= res.getInteger(R.integer.max_width_short_month_label_dp)

            // Determine the number of rows in month_calendar portion of cal_widget_frame
            isMiniView = maxHeight <= res.getInteger(R.integer.max_height_mini_view_dp)
            // A short widget shows only the current week or two, with 1 or 2 rows. The navigation
            // buttons and the stored month are ignored for it.
            if (isMiniView) {
                model@ run {
                    mainRows =
                        if (maxHeight <= res.getInteger(R.integer.max_height_mini_view_1_row_dp)) {
                            1
                        } else {
                            2
                        }
                }
            } else {
                mainRows = 6
            }
        }
        // Get the layout for the App Widget
        val views = RemoteViews(context.packageName, R.layout.view_calendar_lunar_widget)

        // Retrieve the current calendar instance
        val calendar = Calendar.getInstance()

        // Today's day of year and year
        val currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
        val currentYear = calendar.get(Calendar.YEAR)

        val calendarMonth: Int    // the month to display
        val calendarYear: Int     // the year to display

        // 显示上个月/下个月更新日历
        if (!isMiniView) {
            // 获取上次选择的月，年
            calendarMonth =
                getPreferences().getInt("month", calendar[Calendar.MONTH])
            // One pair of keys serves every instance, so all widgets of this type show the same
            // month. Missing keys fall back to the current month and year.
            calendarYear = getPreferences().getInt("year", calendar[Calendar.YEAR])
            // Set calendar's date/time (current day) appropriately
            calendar[Calendar.DAY_OF_MONTH] = 1
            calendar[Calendar.MONTH] = calendarMonth
            calendar[Calendar.YEAR] = calendarYear
        } else {
            // In mini view, show the current month
            calendarMonth = calendar[Calendar.MONTH]
        }


        // Set calendar's date/time to the day shown in the upper-left corner
        if (!isMiniView) {
            // 根据设置，显示一周的起始日期
            calendar[Calendar.DAY_OF_MONTH] = 1
            // Retrieve the day of week for the first day of the month, [1-7]
            var firstDayOfWeek = calendar[Calendar.DAY_OF_WEEK]
            // day of week offset needed to display a complete first week of the month
            when (settings.weekBeginningDay) {
                0 -> {
                    if (firstDayOfWeek == Calendar.SUNDAY)
                        firstDayOfWeek = 7
                    else firstDayOfWeek--
                }

                1 -> Unit
                2 -> {
                    if (firstDayOfWeek == Calendar.SATURDAY)
                        firstDayOfWeek = 1
                    else firstDayOfWeek++
                }
            }
            // Moves back to the first cell of the grid. For a Monday start, a month whose first
            // day is Wednesday (DAY_OF_WEEK 4) maps to 3, so the grid starts 2 days earlier, on
            // Monday. For a Sunday start, Sunday (1) stays in place.
            calendar.add(Calendar.DAY_OF_MONTH, 1 - firstDayOfWeek)
        } else {
            // Retrieve the day of week of today, [1-7]
            var firstDayOfWeek = calendar[Calendar.DAY_OF_WEEK]
            // day of week offset needed to display the complete current week
            when (settings.weekBeginningDay) {
                0 -> {
                    if (firstDayOfWeek == Calendar.SUNDAY)
                        firstDayOfWeek = 7
                    else firstDayOfWeek--
                }

                1 -> Unit
                2 -> {
                    if (firstDayOfWeek == Calendar.SATURDAY)
                        firstDayOfWeek = 1
                    else firstDayOfWeek++
                }
            }
            // Moves back to the start of today's week. For a Monday start, a Thursday (5) maps to
            // 4, so the row starts 3 days earlier. Saturday is wrapped to 1 here, so a Saturday
            // start keeps Saturday as the first cell.
            calendar.add(Calendar.DAY_OF_MONTH, 1 - firstDayOfWeek)
        }

        // Clear out the calendar
        views.removeAllViews(R.id.calendar)

        // Add a row to the calendar for the day labels, and add each label
        val headerRow = RemoteViews(
            context.packageName, R.layout.view_calendar_row_header
        )

        val dfs = DateFormatSymbols.getInstance()
        // The array is indexed by Calendar.SUNDAY..SATURDAY (1-7), so the constants in fullDays
        // index it directly.
        val weekdays = dfs.shortWeekdays

        // Order the day labels by the first day of the week
        val fullDays = when (settings.weekBeginningDay) {
            0 -> listOf(
                Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
                Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY
            )

            1 -> listOf(
                Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
                Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY
            )

            2 -> listOf(
                Calendar.SATURDAY, Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY,
                Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY
            )

            else -> listOf(
                Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
                Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY
            )
        }

        // The header order must match the weekday mapping used above for the first grid cell, or
        // the labels will not line up with the days.
        for (fullDay in fullDays) {
            val dayHeaderCell = RemoteViews(
                context.packageName,
                R.layout.view_calendar_cell_header
            )
            dayHeaderCell.setTextViewText(android.R.id.text1, weekdays[fullDay])
            headerRow.addView(R.id.row_container, dayHeaderCell)
        }
        // Add the day of week labels to the calendar
        views.addView(R.id.calendar, headerRow)

        // Each cell advances the calendar by one day, so the grid covers 7 * mainRows consecutive
        // days starting from the cell chosen above.
        for (week in 0 until mainRows) {
            // Create new row objects for each row in the calendar
            val contentRow = RemoteViews(
                context.packageName, R.layout.view_calendar_row_week
            )

            // Each row will be populated with a new set of 7 days
            for (day in 0..6) {
                // Comparing the month alone is enough, because at most 6 rows (42 days) never
                // reach the same month of another year.
                val curMonth = (calendar[Calendar.MONTH] == calendarMonth)

                val isToday = (calendar[Calendar.YEAR] == currentYear && curMonth
                        && calendar[Calendar.DAY_OF_YEAR] == currentDayOfYear)

                // Day of month text color is dependant on if it is in the current month
                // 判断是否是本月第一天
                val firstDayOfMonth = calendar[Calendar.DAY_OF_MONTH] == 1

                // Set different layout id based on whether or not the calendar item being
                // updated is considered 'today' according to the calendar month
                var dayCellId: Int

                // 判断当前日期是在当前月/本月的日期
                if (isToday || (curMonth && firstDayOfMonth)) {
                    // 显示当月日历
                    val dateRes = "MMMM"
                    // tvSolar and tvLunar are set from the first day of the shown month, and again
                    // from today's cell when it falls in the grid.
                    val header = if (LocaleUtils.isChinese()) {
                        // A short label uses a two-digit year and an abbreviated month name.
                        val yearRes = if (showShortMonthLabel) "yy年 MMM" else "yyyy年 $dateRes"
                        DateFormat.format(yearRes, calendar)
                    } else {
                        val yearRes = if (showShortMonthLabel) "yy" else "yyyy"
                        // For a full label this gives a four-digit year followed by the full month
                        // name, e.g. "yyyy MMMM".
                        DateFormat.format("$yearRes $dateRes", calendar)
                    }

                    // 显示当月日历的农历日期
                    val lunar = try {
                        val cal = calendar.time
                        val sd = Lunar(cal)
                        "${sd.yearGan}${sd.yearZhi}" +
                                "年 ${sd.monthInChinese}月"
                    } catch (e: Exception) {
                        ""
                    }

                    views.setTextViewText(R.id.tvSolar, header.toString())
                    views.setTextViewText(R.id.tvLunar, lunar)
                    dayCellId = if (isToday) R.layout.view_calendar_lunar_cell_today
                    else R.layout.view_calendar_lunar_cell_day_this_month
                } else {
                    dayCellId =
                        if (curMonth)
                            R.layout.view_calendar_lunar_cell_day_this_month
                        else
                            R.layout.view_calendar_lunar_cell_day
                }

                // Inflate the day of month layout for the cell
                val dayCell =
                    RemoteViews(context.packageName, dayCellId)

                val cal = calendar.time
                val sd = Lunar(cal)
                val sd2 = Solar(calendar)

                // Solar festival first, then lunar festival, then solar term, then lunar day
                val holiday = try {
                    // Every occurrence of "节" is removed, not only a trailing one.
                    sd2.festivals[0].replace("节", "")
                } catch (e: Exception) {
                    try {
                        sd.festivals[0]
                    } catch (e: Exception) {
                        when {
                            sd.jie.isNotBlank() -> sd.jie
                            sd.qi.isNotBlank() -> sd.qi
                            else -> sd.dayInChinese
                        }
                    }
                }

                // Set the day of month and the lunar text
                dayCell.setTextViewText(
                    R.id.tvDaySolar,
                    calendar.get(Calendar.DAY_OF_MONTH).toString()
                )

                dayCell.setTextViewText(R.id.tvDayLunar, holiday)

                // 只显示首的标题月
                if (firstDayOfMonth) {
                    // The month label is filled only on day 1 cells, marking where a new month
                    // starts in the grid.
                    dayCell.setTextViewText(R.id.month_label, DateFormat.format("MMM", calendar))
                }
                // Add the day view to the calendar row
                contentRow.addView(R.id.row_container, dayCell)
                // Increment the calendar day
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
            // Add the calendar row to the root view
            views.addView(R.id.calendar, contentRow)
        }

        views.setInt(R.id.tvVip, "setBackgroundColor", context.getAttrColor(R.attr.colorBg))

        // tvVip is shown only to non-VIP users. Tapping it also resets to the current month.
        if (UserSession.isVip()) {
            views.setViewVisibility(R.id.tvVip, View.GONE)
        } else {
            views.setViewVisibility(R.id.tvVip, View.VISIBLE)
        }

        // 重置当前月
        run {
            val resetIntent = Intent(context, LunarCalendarWidget::class.java)
                .setAction(RESET_MONTH_ACTION)
            // All three PendingIntents use request code 0, but they carry different actions.
            // Because of that they stay distinct and FLAG_UPDATE_CURRENT does not overwrite one
            // with another.
            views.setOnClickPendingIntent(
                R.id.tvVip,
                PendingIntent.getBroadcast(
                    context,
                    0, resetIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        }

        // Register an OnClickListener
        // 上个月
        views.setViewVisibility(R.id.prev_month_button, if (isMiniView) View.GONE else View.VISIBLE)
        run {
            val intent = Intent(context, LunarCalendarWidget::class.java)
                .setAction(PREVIOUS_MONTH_ACTION)
            views.setOnClickPendingIntent(
                R.id.prev_month_button,
                PendingIntent.getBroadcast(
                    context,
                    0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        }

        // 下个月
        views.setViewVisibility(R.id.next_month_button, if (isMiniView) View.GONE else View.VISIBLE)
        run {
            val intent = Intent(context, LunarCalendarWidget::class.java)
                .setAction(NEXT_MONTH_ACTION)
            views.setOnClickPendingIntent(
                R.id.next_month_button,
                PendingIntent.getBroadcast(
                    context,
                    0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        }

        // 重置当前月
        run {
            val resetIntent = Intent(context, LunarCalendarWidget::class.java)
                .setAction(RESET_MONTH_ACTION)
            // Tapping the date header returns to the current month.
            views.setOnClickPendingIntent(
                R.id.linDate,
                PendingIntent.getBroadcast(
                    context, 0, resetIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        }

        // The month bar is hidden when only one row fits.
        views.setViewVisibility(R.id.month_bar, if (mainRows > 1) View.VISIBLE else View.GONE)

        // Cause the widget to be updated, pushing our new remote views to the widget
        widgetManager.updateAppWidget(instance, views)
    }

    // AppWidgetProvider overrides
    /**
     * Updates the number of rows of the widget according to the new
     * dimensions of the widget.
     *
     * @param context The current context.
     * @param appWidgetManager The current widget manager.
     * @param instance The current widget being updated.
     * @param newOptions A bundle that represents the size of the view.
     */
    @TargetApi(16)
    override fun onAppWidgetOptionsChanged(
        context: Context, appWidgetManager: AppWidgetManager,
        instance: Int, newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, instance, newOptions)
        // The row count and label length depend on size, so the whole widget is rebuilt.
        updateWidget(context, instance)
    }

    /**
     * super.onReceive dispatches the standard widget broadcasts, such as onUpdate and options
     * changes. Actions not listed below are ignored.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        when (intent.action) {
            ACTION_PERIOD_UPDATE_WIDGET -> {
                val date = Calendar.getInstance()
                    .apply { clearTime() }
                    .time
                val newUpdate = AppUtils.formatDate(date)
                // lastUpdateDate lives only as long as the process. It starts blank, so the first
                // broadcast in a new process always refreshes.
                if (lastUpdateDate.isBlank() || newUpdate != lastUpdateDate) {
                    // On a new day the navigated month is dropped, so every widget returns to the
                    // current month.
                    lastUpdateDate = newUpdate
                    // Purge month and year settings
                    getPreferences()
                        .edit()
                        .remove("month")
                        .remove("year")
                        .apply()
                    // Update all widgets of this type
                    updateAllWidgets(context)
                }
            }
            PREVIOUS_MONTH_ACTION -> {
                // Retrieve the month and year shown from SharedPreferences
                val calendar = Calendar.getInstance()
                val month = getPreferences().getInt("month", calendar[Calendar.MONTH])
                val year = getPreferences().getInt("year", calendar[Calendar.YEAR])

                // Set the calendar's date to the grid/content being shown
                calendar[Calendar.DAY_OF_MONTH] = 1
                calendar[Calendar.MONTH] = month
                calendar[Calendar.YEAR] = year

                // Subtract a month
                calendar.add(Calendar.MONTH, -1)

                // Write the new month and year to SharedPreferences
                getPreferences().edit()
                    .putInt("month", calendar[Calendar.MONTH])
                    .putInt("year", calendar[Calendar.YEAR])
                    .apply()

                // Update all widgets of this type
                updateAllWidgets(context)
            }

            NEXT_MONTH_ACTION -> {
                // Retrieve the month and year shown from SharedPreferences
                val calendar = Calendar.getInstance()
                val month = getPreferences().getInt("month", calendar[Calendar.MONTH])
                val year = getPreferences().getInt("year", calendar[Calendar.YEAR])

                // Set the calendar's date to the grid/content being shown
                calendar[Calendar.DAY_OF_MONTH] = 1
                calendar[Calendar.MONTH] = month
                calendar[Calendar.YEAR] = year

                // Add a month
                calendar.add(Calendar.MONTH, 1)

                // Write the new month and year to SharedPreferences
                getPreferences().edit()
                    .putInt("month", calendar[Calendar.MONTH])
                    .putInt("year", calendar[Calendar.YEAR])
                    .apply()

                // Update all widgets of this type
                updateAllWidgets(context)
            }

            RESET_MONTH_ACTION -> {
                // Purge month and year settings
                getPreferences().edit().remove("month").remove("year").apply()
                // Update all widgets of this type
                updateAllWidgets(context)
            }
        }
    }

    /**
     * Updates all instances of this widget.
     *
     * @param context The Context of the application.
     */
    fun updateAllWidgets(context: Context) {
        // When no widgets are placed, the array is empty and nothing is updated.
        val instances = AppWidgetManager.getInstance(context).getAppWidgetIds(
            ComponentName(
                context,
                LunarCalendarWidget::class.java
            )
        )
        // Iterate over every instance/size of widget and update it accordingly
        for (instance in instances) {
            updateWidget(context, instance)
        }
    }

    /**
     * Updates all instances of this widget.
     *
     * @param context          The Context of the application.
     * @param appWidgetManager The widget manager instance.
     * @param appWidgetIds     The instances of this widget to update.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        for (instance in appWidgetIds) {
            // Update each widget
            updateWidget(context, instance)
        }
    }

    fun getPreferences(): SharedPreferences {
        return preferences.value
    }

    /**
     * A new receiver object is created for each broadcast, so this lazy only avoids repeated
     * lookups within one call. The application context is used, so the file does not depend on the
     * receiver's context.
     */
    val preferences: Lazy<SharedPreferences> = lazy {
        BaseApp.app.getSharedPreferences(
            "lunarCalendar",
            Context.MODE_PRIVATE
        )
    }

    companion object {

        /**
         * An intent to reset the widget to the current month.
         */
        const val RESET_MONTH_ACTION: String = "com.example.android.monthcalendarwidget.action.RESET_MONTH"

        /**
         * An intent to turn backward a month (performed when the back button
         * on the widget is tapped).
         */
        const val PREVIOUS_MONTH_ACTION: String = "com.example.android.monthcalendarwidget.action.PREVIOUS_MONTH"

        /**
         * An intent to turn forward a month (performed when the forward button
         * is tapped on the widget).
         */
        const val NEXT_MONTH_ACTION: String = "com.example.android.monthcalendarwidget.action.NEXT_MONTH"

        /**
         * Định kỳ update widget
         * Update cho ngày mới
         */
        const val ACTION_PERIOD_UPDATE_WIDGET: String = "com.torvinor.widget.UPDATE_BY_COUNT_DOWN"

        /**
         * Update cho ngày mới
         */
        var lastUpdateDate = ""
    }
}
