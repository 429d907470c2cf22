package app.util

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import androidx.core.graphics.drawable.DrawableCompat
import android.net.NetworkInfo
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import java.io.File
import app.calendar.CalendarHelper
import app.calendar.events.createCalendarEvents
import com.torvinor.center.AppData
import com.torvinor.repository.entity.dto.DayDTO
import android.webkit.CookieManager
import android.webkit.WebView
import com.andrognito.patternlockview.PatternLockView
import com.andrognito.patternlockview.utils.PatternLockUtils
import android.app.TimePickerDialog
import app.ui.bindings.TimeSetListener
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit
import app.festival.AppReminderHelper
import kit.android.ext.notifyDayChanged
import kit.android.ext.refreshNotification
import kit.android.ext.refreshWidgets
import common.util.ext.logD
import androidx.recyclerview.widget.RecyclerView
import common.util.ktx.initRecyclerView
import app.repository.Repositories

object AppUtils {

    private const val MODIFY_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

    private fun utcFormat() = SimpleDateFormat(MODIFY_TIME_PATTERN, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /** The stored form of every date of a day or tag: ISO 8601 in UTC. */
    fun formatDate(date: Date): String = utcFormat().format(date)

    /** Formats in the device's zone and language. */
    fun formatDate(time: Long, pattern: String = "yyyy-MM-dd HH:mm:ss"): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

    /** Shows a stored date (see [formatDate]) by [pattern]; empty when the text is not one. */
    fun formatDate(text: String?, pattern: String): String = parseDate(text)?.let { formatDate(it.time, pattern) } ?: ""

    /** Reads the stored form written by [formatDate]; null when the text is not one. */
    fun parseDate(text: String?): Date? =
        if (text.isNullOrBlank()) null else try {
            utcFormat().parse(text)
        } catch (e: Exception) {
            null
        }

    /** Local calendar day number of a moment, so that day differences ignore the time of day and DST. */
    private fun dayNumber(date: Date): Long {
        val millis = date.time + TimeZone.getDefault().getOffset(date.time)
        return Math.floorDiv(millis, TimeUnit.DAYS.toMillis(1))
    }

    /** Calendar days from [start] to [end]: positive when end is later. */
    fun daysBetween(start: Date, end: Date): Long = dayNumber(end) - dayNumber(start)

    /** Calendar days from today to [date]: positive in the future, negative in the past. */
    fun getDifferDays(date: Date): Long = daysBetween(Date(), date)

    fun isPast(date: Date): Boolean = getDifferDays(date) < 0

    fun isFuture(date: Date): Boolean = getDifferDays(date) > 0

    fun isToday(date: Date): Boolean = getDifferDays(date) == 0L

    fun getYear(calendar: Calendar): Int = calendar.get(Calendar.YEAR)

    /** Puts [dto]'s events into the system calendar (DayDTO.createCalendarEvents). */
    suspend fun addCalendarEvent(dto: DayDTO, checkIsActive: Boolean) = dto.createCalendarEvents(checkIsActive)

    /** One event of [dto] on [calendar]'s day at its reminder time ("HH:mm"), reminded advanced_days before. */
    fun addCalendarEvent(dto: DayDTO, calendar: Calendar, title: String = dto.title) {
        val time = (dto.reminder_time ?: "08:00").split(":")
        val start = (calendar.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, time[0].toInt())
            set(Calendar.MINUTE, time[1].toInt())
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        CalendarHelper.addEvent(AppData.context, title, dto.remark, start.timeInMillis, dto.advanced_days ?: 0)
    }

    /** True when more than [days] days have passed since [time] (millis). */
    fun isExceedDays(time: Long, days: Int): Boolean = System.currentTimeMillis() - time > TimeUnit.DAYS.toMillis(days.toLong())

    /** Id of a new day or tag: the UUID's 32 hex digits. */
    fun toIdString(uuid: UUID): String = uuid.toString().replace("-", "")

    /** True while the system shows its dark (night) UI mode. */
    fun isNightMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /** Opens QQ on the join page of the group with [key]; the group's web page when QQ is not installed. */
    fun joinQqGroup(context: Context, key: String) {
        val page = "http://qm.qq.com/cgi-bin/qm/qr?from=app&p=android&jump_from=webapi&k=$key"
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=" + Uri.encode(page))))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(page)))
        }
    }

    /** A list of [items]; tapping one calls [itemSelected] and closes the dialog. */
    fun showListDialog(
        activity: Context,
        title: String?,
        items: List<String>,
        itemSelected: ((MaterialDialog, Int, CharSequence) -> Unit)?
    ) {
        MaterialDialog(activity).show {
            title?.let { title(text = it) }
            listItems(items = items, selection = itemSelected)
        }
    }

    fun showTimePicker(context: Context, hour: Int, minute: Int, onTimeSet: (Int, Int) -> Unit) {
        TimePickerDialog(context, TimeSetListener(onTimeSet), hour, minute, true).show()
    }

    /** Runs [block] when all [permissions] are granted; otherwise asks for them, and the user tries again. */
    private fun runGranted(activity: Activity, permissions: Array<String>, block: () -> Unit) {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            block()
        } else {
            ActivityCompat.requestPermissions(activity, permissions, 0)
        }
    }

    /** Runs [block] with access to the device's storage (pictures, wallpaper). */
    fun runWithPermission(activity: Activity, block: () -> Unit) =
        runGranted(activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), block)

    /** Runs [block] with access to the system calendar, where reminders are written. */
    fun requestCalendarPermission(activity: Activity, block: () -> Unit) =
        runGranted(activity, arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR), block)

    /** The pattern drawn on [view] as the string that the gesture lock stores. */
    fun patternToString(view: PatternLockView, pattern: List<PatternLockView.Dot>): String = PatternLockUtils.patternToString(view, pattern)

    /** Saves the cookies that the page set, so the app's own requests see them. */
    fun afterPageFinished(webView: WebView?) = CookieManager.getInstance().flush()

    /** The colour themes of the light mode, in the order of the settings' lightThemeType codes 1 to 11. */
    private val lightThemes = listOf(
        com.torvinor.countdownday.R.style.AppTheme_Red, com.torvinor.countdownday.R.style.AppTheme_Orange,
        com.torvinor.countdownday.R.style.AppTheme_Yellow, com.torvinor.countdownday.R.style.AppTheme_Green,
        com.torvinor.countdownday.R.style.AppTheme_Cyan, com.torvinor.countdownday.R.style.AppTheme_Blue,
        com.torvinor.countdownday.R.style.AppTheme_DarkBlue, com.torvinor.countdownday.R.style.AppTheme_Purple,
        com.torvinor.countdownday.R.style.AppTheme_Pink, com.torvinor.countdownday.R.style.AppTheme_Brown,
        com.torvinor.countdownday.R.style.AppTheme_Gray
    )

    /** Dark when the settings say so (themeType 2), or follow the system (themeType 0) while it is in night mode. */
    private fun isDarkTheme(context: Context): Boolean {
        val settings = app.repository.Repositories.instance.getSettingsDao().loadAppShare()
        return settings.themeType == 2 || (settings.themeType == 0 && isNightMode(context))
    }

    /** The page theme the settings choose: the dark shade (darkThemeType) or the light colour (lightThemeType). */
    fun getThemeResId(context: Context): Int {
        val settings = app.repository.Repositories.instance.getSettingsDao().loadAppShare()
        if (isDarkTheme(context)) {
            return if (settings.darkThemeType == 1) com.torvinor.countdownday.R.style.AppTheme_DeepDark else com.torvinor.countdownday.R.style.AppTheme_Dark
        }
        return lightThemes.getOrElse(settings.lightThemeType - 1) { com.torvinor.countdownday.R.style.AppTheme }
    }

    /** On a light theme the status and navigation bars draw dark icons over the page. */
    fun applySystemBars(activity: Activity) {
        val decor = activity.window?.decorView ?: return
        if (!isDarkTheme(activity) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            decor.systemUiVisibility = decor.systemUiVisibility or
                android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
    }

    /** The app's task stays out of the recent screens while the setting excludeFromRecentTask is on. */
    fun applyScreenSettings(activity: Activity) {
        val exclude = app.repository.Repositories.instance.getSettingsDao().loadAppShare().excludeFromRecentTask == true
        (activity.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager).appTasks.forEach {
            it.setExcludeFromRecents(exclude)
        }
    }

    /** Logs each page once its layout is attached. */
    fun onViewAttached(activity: Activity) {
        activity.logD("${activity.javaClass.simpleName} attached", "page")
    }

    /** A scrolling view shows no over-scroll glow at its ends. */
    fun disableOverScroll(view: android.view.View) {
        view.overScrollMode = android.view.View.OVER_SCROLL_NEVER
    }

    /** After [day] was written or removed by a sync: the days shown outside the app follow (the home list at the sync's end). */
    suspend fun saveDay(day: DayDTO) = with(AppData.context) { refreshWidgets(); refreshNotification() }

    /** After [day] came in from a sync: today's reminders are worked out anew, with it. */
    suspend fun checkDay(day: DayDTO) {
        AppReminderHelper.freshDate = null
    }

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @Suppress("DEPRECATION")
    fun getNetworkInfo(context: Context): NetworkInfo? =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean = getNetworkInfo(context)?.isConnected == true

    fun isNetworkAvailable(vm: AndroidViewModel): Boolean = isNetworkAvailable(vm.getApplication<android.app.Application>())

    private fun cacheDirs(context: Context) = listOfNotNull(context.cacheDir, context.externalCacheDir)

    /** Size of the app's caches, e.g. 0K, 512K, 1.25M, 1.50G. */
    fun getCacheSize(context: Context): String {
        val kb = cacheDirs(context).sumOf { dir -> dir.walkBottomUp().filter(File::isFile).sumOf(File::length) } / 1024
        return when {
            kb < 1024 -> "${kb}K"
            kb < 1024 * 1024 -> String.format("%.2fM", kb / 1024.0)
            else -> String.format("%.2fG", kb / (1024.0 * 1024))
        }
    }

    /** Deletes everything in the app's caches. */
    fun clearCache(context: Context) {
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    /** The drawable [res] tinted with [color]. */
    fun getTintedDrawable(context: Context, res: Int, color: Int): Drawable? =
        ContextCompat.getDrawable(context, res)?.mutate()?.let { drawable ->
            DrawableCompat.wrap(drawable).also { DrawableCompat.setTint(it, color) }
        }

    /** Compares two versions part by part as numbers, so "0.1.10" is after "0.1.9"; a missing part counts as 0. */
    fun compareVersions(a: String, b: String): Int {
        val pa = a.split(".")
        val pb = b.split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val c = (pa.getOrNull(i)?.toIntOrNull() ?: 0).compareTo(pb.getOrNull(i)?.toIntOrNull() ?: 0)
            if (c != 0) return c
        }
        return 0
    }

    /** After a day changed: the widgets, the notifications and the home list show the days again. */
    fun notifyDayChanged(day: DayDTO) = AppData.context.notifyDayChanged()

    /** A list set up as a plain vertical list. */
    fun setupRecyclerView(recyclerView: RecyclerView) = recyclerView.initRecyclerView()

    /** Takes [day]'s events out of the system calendar: when it leaves the lists, or before they are written anew. */
    fun onDayRemoved(day: DayDTO) = CalendarHelper.deleteEventsByTitle(AppData.context, day.title)

    /** Writes [day]'s events to the system calendar anew, when calendar reminders are on. */
    suspend fun syncDay(day: DayDTO) {
        onDayRemoved(day)
        if (Repositories.instance.getSettingsDao().loadAppShare().openCalendarReminder == true) addCalendarEvent(day, false)
    }
}
