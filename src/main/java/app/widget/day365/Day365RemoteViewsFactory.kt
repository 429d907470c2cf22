/*
 * Supplies a home-screen widget collection with a year grid of 12 months by 31 slots. loadDays
 * fills day365List with one Day365VO per slot, recording whether the date exists, whether it lies
 * before, on or after today, and its season. onCreate and onDataSetChanged both rebuild the list
 * before the host reads it. getViewAt then turns each entry into a dot whose visibility and tint
 * come from those three values, so a position maps to a date as month index * 31 + day index.
 */
package app.widget.day365

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.vo.Day365VO
import app.util.AppUtils
import java.util.Calendar
import core.utils.ext.clearTime
import common.ktx.view.getAttrColor
import common.ktx.view.getColorCompat
import common.util.ext.logD
import common.util.ext.logE

/**
 * 列表工厂
 */
class Day365RemoteViewsFactory(
    private val mContext: Context,
    private val intent: Intent
) : RemoteViewsService.RemoteViewsFactory {

    private val TAG = "Day365tWidget"

    /**
     * 列表项的列表
     */
    private var day365List: ArrayList<Day365VO> = ArrayList()

    init {
        intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
    }

    /**
     * 初始化数据
     */
    fun loadDays() {
        try {
            day365List.clear()
            /*获取当前时间信息*/
            val calendarNow = Calendar.getInstance()
            calendarNow.clearTime()
            val nowTime = calendarNow.time
            calendarNow.logD("nowTime = ${AppUtils.formatDate(nowTime)}", TAG)
            // This yields 12 × 31 = 372 entries in a fixed order; for example, position 40 is
            // month index 1 and day index 9, which is February 10 of the current year.
            for (i in 0 until 12) {

                /*月份*/
                calendarNow[Calendar.MONTH] = i
                // Day 1 is set before reading the maximum. Without it, after January 31 the
                // February pass would hold Feb 31, which rolls to March 3, and maxDayValue would
                // read March's 31.
                calendarNow[Calendar.DAY_OF_MONTH] = 1

                /*当月最大天数*/
                val maxDayValue = calendarNow.getActualMaximum(Calendar.DAY_OF_MONTH)

                /*构建一个月的数据*/
                for (day in 0 until 31) {
                    val dayInt = day + 1

                    /*真实日期 就是可以真实存在的日期*/
                    val isExistDay = dayInt <= maxDayValue

                    // For slots past maxDayValue the lenient calendar rolls into the next month,
                    // so their timeTb and status describe a later date; only isExistDay keeps
                    // these slots hidden.
                    calendarNow[Calendar.DAY_OF_MONTH] = dayInt
                    var timeTb = calendarNow.time

                    // timeTb and nowTime share the calendar's time-of-day fields, so equality
                    // means the same date.
                    val status = when {
                        timeTb > nowTime -> -1/*未来*/
                        timeTb == nowTime -> 0
                        timeTb < nowTime -> 1/*过去*/
                        else -> -1
                    }
                    val month = i.plus(1)
                    val season = when (month) {
                        in 3..5 -> 0/*春*/
                        in 6..8 -> 1/*夏*/
                        in 9..11 -> 2/*秋*/
                        12, in 1..2 -> 3/*冬*/
                        else -> 0
                    }

                    val wh = Day365VO(isExistDay, status, season)

                    day365List.add(wh)
                }
            }

            this.logD("长度 = ${this.day365List.size}", TAG)
        } catch (e: Exception) {
            // On failure the list keeps whatever was added before the exception, so getCount can
            // report fewer than 372.
            this.logE("获取列表数据错误 $e", TAG)

        }
    }


    override fun onCreate() {
        this.logD("onCreate", TAG)
        loadDays()

    }

    override fun onDataSetChanged() {
        this.logD("onDataSetChanged", TAG)
        loadDays()

    }

    override fun onDestroy() {
    }

    override fun getCount(): Int {
        return day365List.size
    }

    override fun getViewAt(position: Int): RemoteViews? {
        // Positions outside the current list return null instead of throwing.
        if (position < 0 || position >= day365List.size) return null
        val rv = RemoteViews(mContext.packageName, R.layout.list_item_day_365_widget)
        try {
            val applicationContext = AppData.context
            val itemVO = day365List[position]

            // Missing dates such as February 30 keep their slot with an invisible dot, so every
            // month row stays 31 slots wide.
            if (itemVO.isExist) {
                rv.setViewVisibility(R.id.ivDot, View.VISIBLE)

                when (itemVO.status) {
                    // Past days are tinted by season, today takes the theme's primary text color,
                    // and future days are grey.
                    1-> {//过去
                        when (itemVO.season) {
                            0 -> {//春
                                rv.setInt(R.id.ivDot, "setColorFilter", Color.parseColor("#3ddc84"))
                            }
                            1 -> {//夏
                                rv.setInt(R.id.ivDot, "setColorFilter", Color.parseColor("#f86734"))
                            }
                            2 -> {//秋
                                rv.setInt(R.id.ivDot, "setColorFilter", Color.parseColor("#fbbc05"))
                            }
                            3 -> {//冬
                                rv.setInt(R.id.ivDot, "setColorFilter", Color.parseColor("#4285f4"))
                            }
                            else -> {
                                rv.setInt(R.id.ivDot, "setColorFilter", Color.parseColor("#3ddc84"))
                            }
                        }
                    }
                    0->{//今天
                        rv.setInt(R.id.ivDot,"setColorFilter",applicationContext.getAttrColor(R.attr.colorPrimaryText))
                    }
                    -1->//未来
                    {
                        rv.setInt(R.id.ivDot,"setColorFilter",applicationContext.getColorCompat(R.color.colorTextGrey))
                    }
                }
            } else {
                rv.setViewVisibility(R.id.ivDot, View.INVISIBLE)
            }


        } catch (t: Exception) {
        }

        // Any exception while styling is swallowed, and the partly configured row is returned.
        return rv
    }

    override fun getLoadingView(): RemoteViews? {
        return RemoteViews(mContext.packageName, R.layout.list_item_widget_loading)
    }

    override fun getViewTypeCount(): Int {
        return 2
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions. They stay tied to the same month and day because loadDays rebuilds
        // the list in the same order each time.
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }
}
