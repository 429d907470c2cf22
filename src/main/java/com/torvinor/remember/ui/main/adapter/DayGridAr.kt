/*
 * Binds day records into grid cards. itemViewChange fills the date, title, remaining-time text,
 * tags, bookmark and card colours, while itemViewChangeWithPlayLoads rebinds only the click
 * handler and the remaining-time text. bindLeftDays picks a layout from the record's
 * left_day_format, builds the remaining-time text as a list of StyledTextBuilder pieces and
 * applies it to tvLeftDays in one call. Holders are registered with the default EventBus while
 * attached to the window. A COUNT_DOWN_SECOND event runs the holder's countdownTick closure, which
 * calls refreshItemWithPlayLoad for that row when the record uses the day-hour-minute-second
 * format.
 */
package com.torvinor.remember.ui.main.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.card.MaterialCardView
import com.torvinor.countdownday.R
import com.torvinor.remember.R.id
import com.torvinor.repository.entity.enmus.LEFT_DAY_UNIT
import com.torvinor.repository.entity.vo.DayVO
import com.torvinor.ui.core.recyclerview.BaseRecyclerViewHolder
import com.torvinor.ui.ktx.click
import common.ktx.view.dp2px
import common.util.ext.toOrdinalString
import common.ktx.view.getAttrColor
import kit.android.ext.toCardColor
import common.ktx.view.getColorCompat
import app.common.ext.toTagText
import kit.android.ext.getNumberTypeface
import common.ktx.view.getDrawableCompat
import common.android.ktx.getAttrDrawable
import app.util.ext.createTagView
import app.ktx.gone
import app.common.ext.hasMemorialTag
import app.common.ext.isMemorialTitle
import app.common.ext.hasAgeTag
import app.common.ext.isAgeTitle
import app.common.ext.hasAnniversaryTag
import app.common.ext.isAnniversaryTitle
import app.common.ext.hasLightStateTag
import app.common.ext.isLightStateTitle
import app.common.ext.setLightState
import kit.android.ext.setMargins
import app.ktx.visible
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.main.UserSession
import app.bus.BusEvent
import app.calendar.LocaleUtils
import app.repository.Repositories
import app.color.CardColor
import app.festival.DateUtil
import app.calendar.events.getDifferDayPrefix
import app.calendar.events.getDifferDayPrefixByDays
import app.calendar.events.getDifferDaysHorMinSec
import app.calendar.events.getTargetDateStr
import app.calendar.events.getTypeLabel
import app.ui.effect.StyledTextBuilder
import app.ui.effect.setSpannableString
import app.util.DateValue
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import kotlin.math.absoluteValue
import app.util.AppUtils

/**
 * showFooterView goes to the base adapter; the code here reads it back as showFooter when choosing
 * the transparent white card style and when building tag views.
 */
class DayGridAr(mContext: Context, showFooterView: Boolean = false) : DayBaseAr(mContext, showFooterView) {

    var itemClickCallback: ((DayVO, Int, View) -> Unit)? = null
    /**
     * Delegates to itemClickCallback, so setting either property replaces the one callback that
     * both bind paths invoke on click.
     */
    var onItemClickListener by this::itemClickCallback

    /**
     * Loaded once per adapter and shared by every number span that bindLeftDays builds.
     */
    val typeface: Typeface = getNumberTypeface()

    /**
     * Extension on the holder so it can reach itemView while reading the adapter's item and
     * typeface; returns without touching the view when the position has no item. Both the full
     * bind and the payload bind call it, so it rebuilds the whole text each time.
     */
    fun CountdownViewHolder.bindLeftDays(position: Int) {
        val item = getItem(position) ?: return

        val entity = item.entity

        itemView.findViewById<TextView>(id.tvLeftDays).apply {
            val days = item.differDays
            val styledTextBuilderList = arrayListOf<StyledTextBuilder>()
            // Appends one number-unit pair: an optional leading space that separates it from the
            // previous pair, the number sized and set in the shared typeface, then a space and the
            // unit string. With add0, a value under 10 gets a leading zero, e.g. 7 becomes "07".
            fun appendLeftDays(value: Long, textSize: Int, unitFmtRes: Int, addSpace2NumPre: Boolean = false, add0: Boolean = false) {
                if (addSpace2NumPre) styledTextBuilderList.add(StyledTextBuilder(" "))
                val valueText = if (add0 && value < 10) "0$value" else value.toString()
                styledTextBuilderList.add(
                        StyledTextBuilder(valueText).apply {
                            spans.add(AbsoluteSizeSpan(textSize, true))
                            addTypeface(this@DayGridAr.typeface)
                        }
                )

                styledTextBuilderList.add(StyledTextBuilder(" "))
                val unit = context.getString(unitFmtRes)
                styledTextBuilderList.add(StyledTextBuilder(unit))
            }

            when {
                // Live countdown. The prefix comes from comparing the current time with endDate
                // rather than from differDays, and it is followed by day, hour, minute and second
                // parts.
                entity.left_day_format == LEFT_DAY_UNIT.DAY_HOR_MIN_SEC.code -> {
                    val diffHorMinSec = item.getDifferDaysHorMinSec()
                    val title = context.getDifferDayPrefix(Calendar.getInstance(), item.endDate, item.isPeriod)
                    if (title.isNotBlank()) styledTextBuilderList.add(StyledTextBuilder("$title "))
                    val day = diffHorMinSec.day
                    val hor = diffHorMinSec.hor
                    val min = diffHorMinSec.min
                    val sec = diffHorMinSec.sec

                    // Counts the parts that will be shown: days if nonzero, hours if they or the
                    // days are nonzero, minutes likewise, and seconds always, so sortIndex runs
                    // from 1 to 4 and more parts mean smaller text. E.g. 0 d 2 h 5 min 3 s gives 3
                    // parts and size 24; 45 s alone gives 1 part and size 48.
                    var sortIndex = 0
                    if (day > 0) sortIndex++

                    if (hor > 0 || day > 0) sortIndex++

                    if (min > 0 || hor > 0 || day > 0) sortIndex++

                    sortIndex++
                    val textSize = when (sortIndex) {
                        1 -> 48
                        2 -> 40
                        3 -> 24
                        else -> 20
                    }

                    // Once a larger unit is shown, every smaller unit is shown too, even at zero,
                    // with a separating space; e.g. 1 d 0 h 0 min 9 s prints all four parts.
                    if (day > 0) appendLeftDays(day, textSize, DateUtil.getDayFormatRes(day))

                    if (hor > 0 || day > 0) appendLeftDays(hor, textSize, R.string.module_num_format_hour_singular, day > 0)

                    if (min > 0 || hor > 0 || day > 0) appendLeftDays(min, textSize, R.string.module_num_format_minute_singular, hor > 0 || day > 0)

                    appendLeftDays(sec, textSize, R.string.module_num_format_second_singular, day > 0 || hor > 0 || min > 0)
                }

                // Also reached when differDays is 0 for any format other than
                // day-hour-minute-second, because that format is matched first. The count shown
                // here comes from diff4D, not from differDays.
                entity.left_day_format == LEFT_DAY_UNIT.DAY.code || days == 0L -> {
                    val localDiffDay = item.diff4D
                    val differDayFormat = context.getDifferDayPrefixByDays(localDiffDay, isPeriod = entity.end_time.isNullOrBlank().not())
                    if (differDayFormat.isNotBlank()) {
                        styledTextBuilderList.add(StyledTextBuilder("$differDayFormat "))
                    }
                    // A non-period record with a diff4D of 0 shows the "today" string in the
                    // default typeface. Otherwise the absolute value is shown in the number
                    // typeface, and only the prefix call receives the signed value.
                    val leftDays = StyledTextBuilder(
                            if (localDiffDay == 0L && !item.isPeriod) context.getString(R.string.today) else localDiffDay.absoluteValue.toString()
                    ).apply {
                        addAbsoluteSize(48, true)
                        if (localDiffDay != 0L)
                            addTypeface(this@DayGridAr.typeface)
                    }
                    styledTextBuilderList.add(leftDays)
                    styledTextBuilderList.add(StyledTextBuilder(" "))

                    // The unit resource is picked from the signed diff4D, not from its absolute
                    // value.
                    val unitFormatId = DateUtil.getDayFormatRes(localDiffDay)
                    styledTextBuilderList.add(StyledTextBuilder(context.getString(unitFormatId)))
                }

                // A null format also lands here, so year-month-day is the layout for records with
                // no format set.
                entity.left_day_format == null || entity.left_day_format == LEFT_DAY_UNIT.YEAR_MONTH_DAY.code -> {
                    // 差多少年多少月X天

                    val differDayFormat = context.getDifferDayPrefixByDays(days, isPeriod = item.isPeriod)
                    if (differDayFormat.isNotBlank()) {
                        styledTextBuilderList.add(StyledTextBuilder("$differDayFormat "))
                    }

                    // The text size depends on how many of year, month and day are nonzero: one
                    // gives 48, two give 40, and three or none give 24.
                    val (year, months, daysLeft) = item.diff4YMD

                    var sortIndex = 0
                    if (year > 0L) sortIndex++
                    if (months > 0L) sortIndex++
                    if (daysLeft > 0L) sortIndex++

                    val textSize = when (sortIndex) {
                        1 -> 48
                        2 -> 40
                        else -> 24
                    }
                    if (year > 0L) appendLeftDays(year, textSize, DateUtil.getYearFormatRes(year))
                    if (months > 0L) appendLeftDays(months, textSize, DateUtil.getMonthFormatRes(months), year > 0)
                    // && binds tighter than ||, so the day part shows when it is nonzero or when
                    // both year and month are zero, which makes 0 y 0 m 0 d still print "0" days.
                    // E.g. 2 y 0 m 0 d shows only the year, and 2 y 0 m 3 d shows the year and the
                    // days, with a space before the days.
                    if (months == 0L && year == 0L || daysLeft > 0L) appendLeftDays(daysLeft, textSize, DateUtil.getDayFormatRes(daysLeft), year > 0 || months > 0L)
                }

                // Months are always appended, even at zero. E.g. 3 y 0 m shows both parts at size
                // 40; 0 y 0 m gives a sortIndex of 0 and one "0" month part at size 40.
                entity.left_day_format == LEFT_DAY_UNIT.YEAR_MONTH.code -> {
                    val differDayFormat = context.getDifferDayPrefixByDays(days, isPeriod = item.isPeriod)
                    if (differDayFormat.isNotBlank()) {
                        styledTextBuilderList.add(StyledTextBuilder("$differDayFormat "))
                    }

                    val (year, months) = item.diff4YMD

                    var sortIndex = 0
                    if (year > 0) sortIndex++
                    if (months > 0) sortIndex++
                    val textSize = when (sortIndex) {
                        1 -> 48
                        else -> 40
                    }
                    if (year > 0) appendLeftDays(year, textSize, DateUtil.getYearFormatRes(year))
                    appendLeftDays(months, textSize, DateUtil.getMonthFormatRes(months), year > 0)
                }

                entity.left_day_format == LEFT_DAY_UNIT.YEAR.code -> {
                    // Here, and in the day, month and week layouts, the prefix's period flag comes
                    // from whether end_time is set rather than from item.isPeriod. Only the first
                    // component of diff4YMD is used, at size 48.
                    val differDayFormat = context.getDifferDayPrefixByDays(days, isPeriod = entity.end_time.isNullOrBlank().not())
                    if (differDayFormat.isNotBlank()) {
                        styledTextBuilderList.add(StyledTextBuilder("$differDayFormat "))
                    }

                    val (num) = item.diff4YMD
                    appendLeftDays(num, 48, DateUtil.getYearFormatRes(num))
                }

                entity.left_day_format == LEFT_DAY_UNIT.MONTH.code -> {
                    val differDayFormat = context.getDifferDayPrefixByDays(days, isPeriod = entity.end_time.isNullOrBlank().not())
                    if (differDayFormat.isNotBlank()) {
                        styledTextBuilderList.add(StyledTextBuilder("$differDayFormat "))
                    }

                    // 相差月数
                    val (_, _, _, months) = item.diff4YMD
                    // Uses the fourth component of diff4YMD, not the second component that the
                    // year-month layouts show.
                    appendLeftDays(months, 48, DateUtil.getMonthFormatRes(months))
                }

                entity.left_day_format == LEFT_DAY_UNIT.WEEK_DAY.code -> {
                    // Splits the absolute diff4D into whole weeks and remaining days; e.g. -17
                    // gives 2 weeks and 3 days. Both parts are always shown at size 48, and the
                    // day part always gets a leading space, even at zero.
                    val localDiffDay = item.diff4D

                    // 差多少周X天
                    val differDayFormat = context.getDifferDayPrefixByDays(localDiffDay, isPeriod = entity.end_time.isNullOrBlank().not())
                    if (differDayFormat.isNotBlank()) {
                        styledTextBuilderList.add(StyledTextBuilder("$differDayFormat "))
                    }

                    // 相差周数
                    val weeks = localDiffDay.absoluteValue / 7
                    appendLeftDays(weeks, 48, DateUtil.getWeekFormatRes(weeks))

                    // 相差天数
                    val daysLeft = localDiffDay.absoluteValue % 7L
                    appendLeftDays(daysLeft, 48, DateUtil.getDayFormatRes(daysLeft), true)
                }

                entity.left_day_format == LEFT_DAY_UNIT.WEEK.code -> {
                    val localDiffDay = item.diff4D

                    val differDayFormat = context.getDifferDayPrefixByDays(localDiffDay, isPeriod = entity.end_time.isNullOrBlank().not())
                    if (differDayFormat.isNotBlank()) {
                        styledTextBuilderList.add(StyledTextBuilder("$differDayFormat "))
                    }

                    // 相差周数
                    val weeks = localDiffDay.absoluteValue / 7
                    // The remaining days are dropped, so 13 days shows as 1 week.
                    appendLeftDays(weeks, 48, DateUtil.getWeekFormatRes(weeks))
                }
            }

            // The receiver here is tvLeftDays itself; View.findViewById matches the view's own id
            // first. The text is replaced in one call, so a payload rebind does not stack old
            // parts.
            findViewById<TextView>(R.id.tvLeftDays).setSpannableString(*styledTextBuilderList.toTypedArray())
        }
    }

    /**
     * Every item holder is a CountdownViewHolder; the casts in both bind paths and the EventBus
     * subscription rely on that.
     */
    override fun getViewHolder(view: View): BaseRecyclerViewHolder = CountdownViewHolder(view)

    /**
     * Full bind of one card. Holders are recycled, so each section resets what it sets: tags are
     * cleared, the cover is hidden or loaded, and the colours and bookmark are set on both
     * branches. The click handler and countdownTick capture this position.
     */
    @SuppressLint("StringFormatMatches")
    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {

        val item = getItem(position) ?: return

        val entity = item.entity

        val tags = item.tags

        val countdownHolder = holder as CountdownViewHolder
        val itemView = countdownHolder.itemView

        itemView.click {
            itemClickCallback?.invoke(item, position, itemView)
        }

        itemView.findViewById<TextView>(id.tvTime).apply {
            // Spaces in the target-date string become line breaks, so the date wraps word by word
            // in the grid cell.
            text = getTargetDateStr(item).replace(" ", "\n")
        }

        itemView.findViewById<TextView>(id.tvTitle).apply {
            // 颜色
            val foregroundColor: Int = if (!UserSession.hasHomeBg() || entity.color_type != 0) {
                if (entity.cover_url.isNullOrBlank()) {
                    this@DayGridAr.mContext.getAttrColor(R.attr.colorCardPrimaryText)
                } else {
                    Color.WHITE
                }
            } else {
                Color.WHITE
            }

            val styledTextBuilderList = arrayListOf<StyledTextBuilder>()

            val title = StyledTextBuilder(entity.title.toString())
            styledTextBuilderList.add(title)


            // Each icon gets a leading space and is skipped if its drawable cannot be loaded; the
            // drawable is tinted before it is handed to the builder.
            if (entity.isremind == true) {
                styledTextBuilderList.add(StyledTextBuilder(" "))
                context.getDrawableCompat(R.drawable.ic_reminder_grey_16)?.also {
                    it.setTint(foregroundColor)
                    val remindFlag = StyledTextBuilder("提醒图标").apply {
                        addImage(it)
                    }
                    styledTextBuilderList.add(remindFlag)
                }
            }

            if (entity.hide_desktop == true) {
                styledTextBuilderList.add(StyledTextBuilder(" "))
                context.getDrawableCompat(R.drawable.ic_eye_close_grey_16dp)?.also {
                    it.setTint(foregroundColor)
                    val remindFlag = StyledTextBuilder("隐藏标签图标").apply {
                        addImage(it)
                    }
                    styledTextBuilderList.add(remindFlag)
                }
            }

            // 显示标题
            this.setSpannableString(*styledTextBuilderList.toTypedArray())
        }

        // Left-days text is bound through the same method the payload path uses, so both paths
        // render it identically.
        countdownHolder.bindLeftDays(position)

        // 时分秒格式时每秒刷新剩余时间
        countdownHolder.countdownTick = {
            if (entity.left_day_format == LEFT_DAY_UNIT.DAY_HOR_MIN_SEC.code) {
                // countdownTick is replaced on every full bind, so a recycled holder refreshes its
                // current position. The format check runs inside the closure on each event, so
                // rows in other formats ignore the tick. The refresh runs in a new main-scope
                // coroutine, and any exception from it is swallowed.
                MainScope().launch {
                    try {
                        refreshItemWithPlayLoad(position)
                    } catch (e: Exception) {
                    }
                }
            }
        }

        val flexboxLayout = itemView.findViewById<FlexboxLayout>(id.flexboxLayout)
        // Old tag views are removed first, because the holder may have shown another record's
        // tags.
        flexboxLayout.removeAllViews()
        // Blank names are skipped; each tag view gets zero left and right margins, set after it
        // has been added to the layout.
        val addTag = fun(name: String) {
            if (name.isNotBlank()) {
                val view = mContext.createTagView(entity, name, 0, showFooter)
                flexboxLayout.addView(view)
                view.setMargins(left = flexboxLayout.context.dp2px(0f), right = flexboxLayout.context.dp2px(0f))
            }
        }

        // Tag order: the reminder time, then the generated tags, then the end-recycle text, then
        // the record's own tag names; only the first three non-blank entries get their own tag
        // views.
        val tagList = arrayListOf<String>()
        val tagNames = tags.map { it.name }
        if (item.entity.isremind == true)
            tagList.add(item.entity.reminder_time.toString())
        // The setting is read through the settings DAO on every bind.
        val autoTag = Repositories.instance.getSettingsDao().loadAppShare().autoGenerateDayTag
        // The title is lowercased with the app locale for the keyword checks below and for the
        // light state.
        val lowercase = entity.title.lowercase(LocaleUtils.getLocale())
        // Only the generated tags depend on this check; the reminder time and the user's own
        // tags are shown with the setting off too.
        if (autoTag == true) {
            when {
                // The when takes only the first matching branch: a nonzero type gets only its type
                // label, the age checks come before the anniversary checks, and those come before
                // the memorial checks.
                item.type != 0 -> {
                    tagList.add(getTypeLabel(item, flexboxLayout.context))
                }

                lowercase.isAgeTitle() || tagNames.hasAgeTag() -> {
                    // 生日
                    val year = item.totalDifferYearMonthDay?.year ?: 0L
                    val month = item.totalDifferYearMonthDay?.month ?: 0L
                    val day = item.totalDifferYearMonthDay?.day ?: 0L
                    // When recycle and recycle_num are both 1 and the total difference is not a
                    // whole number of years, the year count is rounded up; e.g. 29 y 4 m becomes
                    // 30, while 30 y 0 m 0 d stays 30.
                    val deltaYear = if (entity.recycle == 1 && entity.recycle_num == 1 && (month != 0L || day != 0L)) {
                        year + 1
                    } else {
                        year
                    }
                    val string = flexboxLayout.context.getString(R.string.module_app_age_year_format, deltaYear.toString())
                    tagList.add(string)
                    // The extra anniversary name is added only for Chinese locales.
                    if (LocaleUtils.isChinese())
                        tagList.add(DateUtil.getAnniversaryName(deltaYear))

                    val cal = Calendar.getInstance()
                    // The !! throws when parseDate returns null, so an age record needs a
                    // parseable target_time. The date tag and the constellation use its month,
                    // shifted to 1-based, and its day of month.
                    cal.time = AppUtils.parseDate(entity.target_time)!!
                    tagList.add(DateValue(cal.time).toTagText(mContext))
                    tagList.add(DateUtil.getConstellation(flexboxLayout.context, cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)))
                }

                lowercase.isAnniversaryTitle() || tagNames.hasAnniversaryTag() -> {
                    // 婚礼
                    val year = item.totalDifferYearMonthDay?.year ?: 0L
                    val month = item.totalDifferYearMonthDay?.month ?: 0L
                    val day = item.totalDifferYearMonthDay?.day ?: 0L
                    val deltaYear = if (entity.recycle == 1 && entity.recycle_num == 1 && (month != 0L || day != 0L)) {
                        year + 1
                    } else {
                        year
                    }
                    // The anniversary tags appear when recycle and recycle_num are both 1, or on
                    // an exact whole-year difference above one year; e.g. 5 y 0 m 0 d qualifies,
                    // but 1 y 0 m 0 d does not, nor does 5 y 2 m without that recycle setting.
                    val anniversary = (entity.recycle == 1 && entity.recycle_num == 1) || (month == 0L && day == 0L && deltaYear > 1)
                    if (anniversary) {
                        // English passes deltaYear through toOrdinalString; other locales use the
                        // plain number.
                        val yearAnniversary = if (LocaleUtils.isEnglish()) deltaYear.toOrdinalString() else deltaYear.toString()
                        tagList.add(flexboxLayout.context.getString(R.string.module_day_anniversary_format, yearAnniversary))
                        tagList.add(DateUtil.getWeddingAnniversaryName(mContext, deltaYear))
                    }
                }

                // Also taken by any record with recycle and recycle_num both 1 that matched no
                // earlier branch. It adds the same count tag as the anniversary branch but no
                // anniversary name.
                lowercase.isMemorialTitle() || tagNames.hasMemorialTag() || entity.recycle == 1 && entity.recycle_num == 1 -> {
                    // 周年
                    val year = item.totalDifferYearMonthDay?.year ?: 0L
                    val month = item.totalDifferYearMonthDay?.month ?: 0L
                    val day = item.totalDifferYearMonthDay?.day ?: 0L
                    val deltaYear = if (entity.recycle == 1 && entity.recycle_num == 1 && (month != 0L || day != 0L)) {
                        year + 1
                    } else {
                        year
                    }
                    if ((entity.recycle == 1 && entity.recycle_num == 1) || month == 0L && day == 0L && deltaYear > 1) {
                        val yearAnniversary = if (LocaleUtils.isEnglish()) deltaYear.toOrdinalString() else deltaYear.toString()
                        tagList.add(flexboxLayout.context.getString(R.string.module_day_anniversary_format, yearAnniversary))
                    }
                }
            }

            // 结束重复倒数日类型

            if (item.endRecycleProcess.isNotBlank()) {
                tagList.add(item.endRecycleProcess.toString())
            }
        }

            // The user's tag names come last, so the reminder and generated tags take the visible
            // slots first.
            tagList.addAll(tagNames)

            // Blank entries are dropped before counting. With more than three entries, the first
            // three are shown plus a "+N" tag; e.g. five entries show three tags and "+2".
            tagList.filter { it.isNotBlank() }.also { tmpList ->
                if (tmpList.size > 3) {
                    val visibleList = tmpList.subList(0, 3)
                    visibleList.forEach { addTag(it) }
                    val size = tmpList.size - visibleList.size
                    if (size > 0) addTag("+$size")
                } else {
                    tmpList.forEach { addTag(it) }
                }
            }

        // The light state is set on every bind, true or false, so a recycled view does not keep
        // the old state.
        itemView.setLightState(lowercase.isLightStateTitle() || tagNames.hasLightStateTag())

        itemView.findViewById<ImageView>(id.tvBookMark).apply {
            // The bookmark is shown only when istop is true; null counts as false.
            if (entity.istop == true) {
                visible()
            } else {
                gone()
            }
        }

        itemView.findViewById<MaterialCardView>(id.mCard).apply {

            val cardColor = entity.color_type.toCardColor()
            // Without a cover, ivCover is hidden and its drawable cleared, so a recycled card
            // shows no stale image.
            if (entity.cover_url.isNullOrBlank()) {
                findViewById<ImageView>(R.id.ivCover).gone()
                findViewById<ImageView>(R.id.ivCover).setImageDrawable(null)
                // The card is transparent with a white stroke, bookmark and text only when the
                // user has a home background, showFooter is set and the colour type maps to
                // CardColor.DEFAULT. Otherwise theme colours are used, with the divider colour as
                // the stroke for the default card and the card colour itself for the others.
                if (UserSession.hasHomeBg() && showFooter && cardColor == CardColor.DEFAULT) {
                    setCardBackgroundColor(Color.TRANSPARENT)
                    setStrokeColor(context.getColorCompat(com.torvinor.imagepicker.R.color.white_alpha95))
                    findViewById<ImageView>(R.id.tvBookMark).setImageResource(R.drawable.ic_bookmark_white_24dp)
                    findViewById<TextView>(R.id.tvTitle).setTextColor(Color.WHITE)
                    findViewById<TextView>(R.id.tvTime).setTextColor(Color.WHITE)
                    findViewById<TextView>(R.id.tvLeftDays).setTextColor(Color.WHITE)
                } else {
                    setCardBackgroundColor(context.getAttrColor(cardColor.attrValue))
                    setStrokeColor(if (cardColor == CardColor.DEFAULT) context.getAttrColor(R.attr.colorDivider) else context.getAttrColor(cardColor.attrValue))
                    findViewById<TextView>(R.id.tvTitle).setTextColor(this@DayGridAr.mContext.getAttrColor(R.attr.colorCardPrimaryText))
                    findViewById<TextView>(R.id.tvTime).setTextColor(this@DayGridAr.mContext.getAttrColor(R.attr.colorSecondaryText))
                    findViewById<TextView>(R.id.tvLeftDays).setTextColor(this@DayGridAr.mContext.getAttrColor(R.attr.colorCardPrimaryText))
                    findViewById<ImageView>(R.id.tvBookMark).setImageDrawable(this@DayGridAr.mContext.getAttrDrawable(R.attr.drawableBookmark))
                }
            } else {
                // With a cover, the card is transparent with a divider stroke, the cover is loaded
                // through loadCover, and the text and bookmark turn white.
                setCardBackgroundColor(this@DayGridAr.mContext.getColorCompat(com.torvinor.imagepicker.R.color.colorTransparent))
                setStrokeColor(context.getAttrColor(R.attr.colorDivider))
                findViewById<ImageView>(R.id.ivCover).visible()
                loadCover(findViewById<ImageView>(R.id.ivCover), entity)
                findViewById<ImageView>(R.id.tvBookMark).setImageResource(R.drawable.ic_bookmark_white_24dp)
                findViewById<TextView>(R.id.tvTitle).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tvTime).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tvLeftDays).setTextColor(Color.WHITE)
            }

            // 选中
            if (selectedIndex == position) {
                setStrokeColor(if (UserSession.hasHomeBg() && showFooter)
                    context.getColorCompat(com.torvinor.imagepicker.R.color.white_alpha95)
                else
                    context.getAttrColor(R.attr.colorSelectedDay)
                )
            }
        }
    }

    /**
     * Payload bind: after the base handling, it rebinds the click with the current position and
     * rebuilds the left-days text, leaving the title, tags and colours as they are.
     */
    override fun itemViewChangeWithPlayLoads(holder: BaseRecyclerViewHolder, position: Int, payloads: MutableList<Any>) {
        super.itemViewChangeWithPlayLoads(holder, position, payloads)

        val item = getItem(position) ?: return
        val countdownHolder = holder as CountdownViewHolder
        val itemView = holder.itemView
        itemView.click {
            itemClickCallback?.invoke(item, position, itemView)
        }
        countdownHolder.bindLeftDays(position)
    }

    class CountdownViewHolder(view: View) : BaseRecyclerViewHolder(view) {
        /**
         * Set by itemViewChange for the row bound to this holder; it stays null until the first
         * full bind.
         */
        var countdownTick: (() -> Unit)? = null

        /**
         * Runs on the main thread for posted BusEvents while the holder is registered; only
         * COUNT_DOWN_SECOND events run countdownTick.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun receiveEvent(event: BusEvent<Any>) {
            if (BusEvent.EventCode.COUNT_DOWN_SECOND.code == event.code) {
                countdownTick?.invoke()
            }
        }
    }

    /**
     * Adds 16 dp of bottom padding to the header after the base binding.
     */
    override fun headerViewChange(holder: BaseRecyclerViewHolder) {
        super.headerViewChange(holder)
        holder.itemView.setPadding(0, 0, 0, mContext.dp2px(16f))
    }

    override fun onViewAttachedToWindow(holder: BaseRecyclerViewHolder) {
        super.onViewAttachedToWindow(holder)
        try {
            if (!EventBus.getDefault().isRegistered(holder)) {
                EventBus.getDefault().register(holder)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Unregistering on detach stops ticks for rows that are off the window, and the bus drops its
     * reference to the holder.
     */
    override fun onViewDetachedFromWindow(holder: BaseRecyclerViewHolder) {
        super.onViewDetachedFromWindow(holder)
        try {
            if (EventBus.getDefault().isRegistered(holder)) {
                EventBus.getDefault().unregister(holder)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Layout inflated for each grid item; it must contain every view id looked up in the bind
     * methods above.
     */
    override fun getItemLayoutRes(): Int {
        return R.layout.grid_item_day
    }
}
