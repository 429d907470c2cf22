/*
 * Supplies the rows of a collection widget that lists countdown days. It loads up to 200 of the
 * current user's days, drops hidden ones, may add upcoming holidays, sorts them, and serves one
 * row per day plus a trailing loading row. Reloads happen on onCreate and onDataSetChanged, and
 * the result is stored in a companion-level cache that later reloads reuse while cacheValid is
 * true.
 */
package app.widgets.list

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.calendar.events.resolveData
import app.repository.dao.DayDao
import app.repository.dao.SettingsDao
import app.repository.dao.TagDao
import app.ui.effect.JsonUtils
import common.ktx.view.getAttrColor
import common.util.ext.logE
import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.preview.DayPreviewAy
import com.torvinor.repository.entity.enmus.LEFT_DAY_UNIT
import com.torvinor.repository.entity.vo.DayVO
import com.torvinor.repository.entity.vo.sortByCustom
import app.util.AppUtils
import app.calendar.events.formatLeftDaysV2

class ListDayWidgetFactory(
    private val context: Context,
    intent: Intent
) : RemoteViewsService.RemoteViewsFactory {

    private val logTag = "ListWidget"
    /**
     * The DAOs are resolved on first use through the provider objects at the bottom, not at
     * construction.
     */
    private val dayRepo by lazy(DayRepoProvider)

    private val widgetConfigRepo by lazy(WidgetConfigRepoProvider)
    private val tagRepo by lazy(TagRepoProvider)

    /**
     * The widget id is read but the value is discarded, so rows depend only on the shared settings
     * and cache, not on which widget asked.
     */
    init {
        intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )
    }

    /**
     * These are the rows currently served. When loading throws, they are left unchanged.
     */
    private var days: List<DayVO> = emptyList()

    private fun refreshDayList() {
        try {
            val tempList = arrayListOf<DayVO>()
            // A shared list is kept as it is; it is shown if this factory has no days yet or
            // one of its items counts down in day/hour/minute/second format.
            if (cacheValid && cachedDays.isNotEmpty()) {
                // Example: the cache holds 5 days, none in DAY_HOR_MIN_SEC, and this instance
                // already has 3. It keeps its 3 and returns without any database read.
                val hasHorMinSec = cachedDays.any {
                    it.entity.left_day_format == LEFT_DAY_UNIT.DAY_HOR_MIN_SEC.code
                }
                if (hasHorMinSec || days.isEmpty()) {
                    days = cachedDays
                }
                // Nothing in this class sets cacheValid to false, so once the cache is non-empty
                // every later refresh ends here.
                return
            }
            val appWidgetConfig = widgetConfig.loadAppWidgetConfig()
            // If the configured tag no longer resolves for the current user, the tag is cleared
            // and saved, so the query below runs with a null tag id.
            if (appWidgetConfig.tag != null && tagRepo.getTagByName(appWidgetConfig.tag!!.id, app.main.UserSession.currentUserId()) == null) {
                appWidgetConfig.tag = null
                widgetConfig.saveAppWidgetConfig(appWidgetConfig)
            }
            // Page 0 with size 200 caps the list at 200 days. A null result becomes an empty list.
            val value = dayRepo.getDayPageSync(0, 200, app.main.UserSession.currentUserId(),
                appWidgetConfig.tag?.id, appWidgetConfig.isReminder ?: false
            )
            val localDayDTOList = value.result ?: arrayListOf<DayVO>()
            // A null hide_desktop counts as shown; only an explicit true removes the day.
            tempList.addAll(localDayDTOList.filter { it.entity.hide_desktop != true })
            for (item in tempList) item.resolveData()
            // Holidays are added only when all three hold: no tag is set, the sort type is not 3,
            // and reminder mode is off, with null counting as off.
            if (appWidgetConfig.tag == null && widgetConfig.loadAppShare().sortType != 3 && appWidgetConfig.isReminder != true) {
                app.festival.FestivalDays.addRecentHolidays(tempList, 1, cacheValid)
            }

            days = sortByCustom(tempList)
            cachedDays = days
            cacheValid = true
        } catch (e: Exception) {
            logE("获取列表微件数据错误 $e", logTag)
        }
    }

    private val widgetConfig: SettingsDao
        get() = widgetConfigRepo

    override fun onCreate() {
        refreshDayList()
    }

    override fun onDataSetChanged() {
        refreshDayList()
    }

    override fun getCount(): Int {
        // The extra row is the trailing loading item, so an empty list still gives a count of 1.
        return days.size + 1
    }

    override fun getLoadingView(): RemoteViews? {
        return RemoteViews(
            context.packageName, R.layout.list_item_widget_loading
        )
    }

    override fun getViewAt(position: Int): RemoteViews? {
        if (position < 0 || position >= (days.size + 1)) {
            return null
        }
        val views = RemoteViews(
            context.packageName, R.layout.list_item_day_widget
        )
        try {
            if (position == days.size) {
                // 加载更多
                return RemoteViews(context.packageName, R.layout.list_item_widget_loading)
            }
            val item = days[position]
            views.setTextViewText(R.id.tvTitle, item.entity.title.toString())
            views.setTextViewText(
                R.id.tvLeftDays,
                formatLeftDaysV2(item).toString()
            )
            val mAppWidgetConfig = widgetConfig.loadAppWidgetConfig()
            val textColor = mAppWidgetConfig.textColor
            fun setTextColor(ids: IntArray, color: Int) {
                for (id in ids) views.setTextColor(id, color)
            }
            val textIds = intArrayOf(R.id.tvTitle, R.id.tvLeftDays)
            val app = AppData.context

            // Example: textColor is empty, night mode is off, and transparency is 40, so the theme
            // color applies. At transparency 80 the text becomes white. A null transparency counts
            // as 0.
            when {
                // Custom color set by user — always apply
                textColor.isNotBlank() -> {
                    // An unparsable color string throws. The catch below then returns the row with
                    // its texts set but without text size or click intent.
                    setTextColor(textIds, Color.parseColor(textColor))
                }

                // Dark mode on: theme's primary text color
                AppUtils.isNightMode(app) -> {
                    setTextColor(textIds, app.getAttrColor(R.attr.colorPrimaryText))
                }

                // Light mode + mostly transparent: theme's primary text color
                !AppUtils.isNightMode(app) && (mAppWidgetConfig.widgetTransparency ?: 0) < 60 -> {
                    setTextColor(textIds, app.getAttrColor(R.attr.colorPrimaryText))
                }

                // Light mode + more opaque: use fixed white
                else -> {
                    setTextColor(textIds, android.graphics.Color.WHITE)
                }
            }
            val textSize = mAppWidgetConfig.textSize
            views.setTextViewTextSize(R.id.tvTitle, TypedValue.COMPLEX_UNIT_SP, textSize)
            views.setTextViewTextSize(R.id.tvLeftDays, TypedValue.COMPLEX_UNIT_SP, textSize)

            fun jumpToList(intent1: Intent) {
                views.setOnClickFillInIntent(R.id.mContainer, intent1)
            }
            // 详情页
            val intent = Intent(context, DayPreviewAy::class.java)
            intent.putExtra("entity", JsonUtils.toJson(item))
            jumpToList(intent)
        } catch (_: Exception) {
        }

        // Also reached after an exception, so a partly filled row is returned instead of null.
        return views
    }

    override fun getViewTypeCount(): Int {
        return 3
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions, so with stable ids declared, an id names a slot rather than a
        // particular day.
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun onDestroy() {
    }

    companion object {
        // Shared across factory instances.
        var cachedDays: List<DayVO> = emptyList()
        var cacheValid: Boolean = true
    }

    private object WidgetConfigRepoProvider : () -> SettingsDao {
        override fun invoke(): SettingsDao =
            app.repository.Repositories.instance.getSettingsDao()
    }

    private object DayRepoProvider : () -> DayDao {
        override fun invoke(): DayDao =
            app.repository.Repositories.instance.getDayDao()
    }

    private object TagRepoProvider : () -> TagDao {
        override fun invoke(): TagDao =
            app.repository.Repositories.instance.getTagDao()
    }
}
