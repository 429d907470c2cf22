/*
 * Builds the date-and-time widget's RemoteViews from the current clock and the stored text size
 * ratio, then pushes them to one widget instance. The ratio is read once from the settings DAO.
 * Each text view is filled by a local helper that sets both its text and its scaled size. The
 * lunar line is added or removed by locale. A single updateAppWidget call at the end publishes
 * everything, so every change must be made on views before that call.
 */
package common.app.ktx

import android.appwidget.AppWidgetManager
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import app.calendar.LocaleUtils
import app.calendar.events.getLunarDateStrV3
import app.repository.Repositories
import com.torvinor.countdownday.R
import java.util.Calendar
import java.util.Locale

/**
 * Draws one DateTimeWidget as DateTimeConfigAy previews it: the hour and minute, the weekday,
 * "MON d" and, in a Chinese locale, the lunar day, sized by the stored text size ratio.
 */
fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
    // Every size below is multiplied by this ratio; for example, a ratio of 1.5 makes the 18sp
    // hour 27sp.
    val sizeRatio = Repositories.instance.getSettingsDao().loadDateTimeConfig().textSizeRatio
    val cale = Calendar.getInstance()
    // The week_7 resource comes first because Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for
    // Saturday, and the lookup index is DAY_OF_WEEK - 1.
    val weeks = intArrayOf(
        R.string.module_setting_widget_datetime_week_7, R.string.module_setting_widget_datetime_week_1,
        R.string.module_setting_widget_datetime_week_2, R.string.module_setting_widget_datetime_week_3,
        R.string.module_setting_widget_datetime_week_4, R.string.module_setting_widget_datetime_week_5,
        R.string.module_setting_widget_datetime_week_6
    )
    // Calendar.MONTH is zero-based, so January (0) picks month_1 with no offset.
    val months = intArrayOf(
        R.string.module_setting_widget_datetime_month_1, R.string.module_setting_widget_datetime_month_2,
        R.string.module_setting_widget_datetime_month_3, R.string.module_setting_widget_datetime_month_4,
        R.string.module_setting_widget_datetime_month_5, R.string.module_setting_widget_datetime_month_6,
        R.string.module_setting_widget_datetime_month_7, R.string.module_setting_widget_datetime_month_8,
        R.string.module_setting_widget_datetime_month_9, R.string.module_setting_widget_datetime_month_10,
        R.string.module_setting_widget_datetime_month_11, R.string.module_setting_widget_datetime_month_12
    )
    val views = RemoteViews(context.packageName, R.layout.widget_datetime)
    fun text(id: Int, text: String, size: Float) {
        views.setTextViewText(id, text)
        views.setTextViewTextSize(id, TypedValue.COMPLEX_UNIT_SP, sizeRatio * size)
    }
    // %02d pads to two digits, so 9:05 shows as 09 and 05.
    text(R.id.tvHor, "%02d".format(cale[Calendar.HOUR_OF_DAY]), 18f)
    text(R.id.tvDot, ":", 10f)
    text(R.id.tvMin, "%02d".format(cale[Calendar.MINUTE]), 18f)
    text(R.id.tvDayOfWeek, context.getString(weeks[cale[Calendar.DAY_OF_WEEK] - 1]).uppercase(Locale.ROOT), 5f)
    val monthStr = context.getString(months[cale[Calendar.MONTH]]).uppercase(Locale.ROOT)
    text(R.id.tvDateDay, "$monthStr ${cale[Calendar.DAY_OF_MONTH]}${context.getString(R.string.format_day_date)}", 3f)
    if (LocaleUtils.isChinese()) {
        views.setViewVisibility(R.id.tvLunarDay, View.VISIBLE)
        text(R.id.tvLunarDay, cale.getLunarDateStrV3(), 1.6f)
    } else {
        views.setViewVisibility(R.id.tvLunarDay, View.GONE)
    }
    // Replaces the widget's whole view state with these RemoteViews.
    appWidgetManager.updateAppWidget(appWidgetId, views)
}
