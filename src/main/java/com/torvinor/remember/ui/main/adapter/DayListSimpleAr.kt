/*
 * Binds each countdown day item to a card in a list, using the base adapter's item lookup,
 * selection and click hooks. A full bind builds the title with optional reminder and hidden icons,
 * the remaining-time text, the pin bookmark, cover or color styling, the selection stroke and the
 * highlight state. Each holder is subscribed to EventBus while its view is attached. A
 * COUNT_DOWN_SECOND event runs the holder's tick callback, which refreshes the row only for items
 * shown in day-hour-minute-second format. The payload bind re-runs just the click listener and
 * bindLeftDays, so titles and colors stay as the last full bind left them.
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
import app.color.CardColor
import app.calendar.events.getDifferDayPrefix
import app.calendar.events.getDifferDayPrefixByDays
import app.calendar.events.getDifferDaysHorMinSec
import app.festival.DateUtil
import app.main.UserSession
import app.bus.BusEvent
import app.calendar.LocaleUtils.getLocale
import app.ui.effect.StyledTextBuilder
import app.ui.effect.setSpannableString
import com.google.android.material.card.MaterialCardView
import com.torvinor.countdownday.R
import com.torvinor.remember.R.id
import com.torvinor.repository.entity.enmus.LEFT_DAY_UNIT
import com.torvinor.repository.entity.vo.DayVO
import com.torvinor.ui.core.recyclerview.BaseRecyclerViewHolder
import common.ktx.view.dp2px
import common.ktx.view.getAttrColor
import common.android.ktx.getAttrDrawable
import kit.android.ext.toCardColor
import common.ktx.view.getColorCompat
import kit.android.ext.getNumberTypeface
import common.ktx.view.getDrawableCompat
import app.ktx.gone
import app.common.ext.hasLightStateTag
import app.common.ext.isLightStateTitle
import app.common.ext.setLightState
import app.ktx.visible
import java.util.Calendar
import kotlin.math.abs
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DayListSimpleAr constructor(mContext: Context, diffCallback: Boolean = false) : DayBaseAr(mContext, diffCallback) {

    /**
     * Loaded once per adapter and applied to every number span built in bindLeftDays.
     */
    val daysTypeface: Typeface = getNumberTypeface()

    /**
     * Holder that is also an EventBus subscriber; onViewAttachedToWindow and
     * onViewDetachedFromWindow register and unregister it.
     */
    class DayViewHolder(view: View) : BaseRecyclerViewHolder(view) {

        // Replaced on every full bind, so a recycled holder acts only on the item it was last
        // bound to; null until the first bind.
        var onCountdownTick: (() -> Unit)? = null

        // MAIN thread mode delivers events on the main thread, so the callback may touch views and
        // launch on MainScope.
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun receiveEvent(event: BusEvent<Any>) {
            // Other bus codes reach this method too and are ignored here.
            if (event.code == BusEvent.EventCode.COUNT_DOWN_SECOND.code) {
                onCountdownTick?.invoke()
            }
        }
    }

    override fun getViewHolder(view: View): BaseRecyclerViewHolder {
        return DayViewHolder(view)
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.list_item_day_simple
    }

    override fun headerViewChange(holder: BaseRecyclerViewHolder) {
        super.headerViewChange(holder)
        // The base header change runs first, then the header gets an 8dp bottom padding.
        holder.itemView.setPadding(0, 0, 0, mContext.dp2px(8f))
    }

    @SuppressLint("StringFormatMatches")
    override fun itemViewChange(holder: BaseRecyclerViewHolder, i: Int) {
        // A null item leaves the holder exactly as it was, without changing its listener, tick
        // callback or styling.
        getItem(i)?.let { item ->
            val entity = item.entity
            val tags = item.tags
            holder as DayViewHolder
            // The clicking flag belongs to this listener object, so repeat clicks within 600 ms of
            // a handled click are dropped. A new listener is created on every bind, which starts
            // with the flag cleared.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                private var clicking = false
                override fun onClick(v: View) {
                    MainScope().launch {
                        if (!clicking) {
                            onItemClickListener?.invoke(item, i, holder.itemView)
                            clicking = true
                            delay(600)
                            clicking = false
                        }
                    }
                }
            })

            //标题，如有背景图且为默认色则设置为白色，如无背景图则为默认深色
            val tvTitle = holder.itemView.findViewById<TextView>(id.tvTitle)
            // Icons are tinted the default card text color only when the item has no cover and
            // either there is no home background or the card uses a non-default color. Every other
            // case gets white. Example: a home background with color_type 0 gives white even with
            // no cover.
            val defaultTitleColor = if (!UserSession.hasHomeBg() || entity.color_type != 0) {
                if (entity.cover_url.isNullOrBlank()) {
                    mContext.getAttrColor(R.attr.colorCardPrimaryText)
                } else {
                    Color.WHITE
                }
            } else {
                Color.WHITE
            }
            // Segments are joined in order: title, then a space and the reminder icon, then a
            // space and the hidden icon. If a drawable fails to load, its leading space is still
            // added.
            val styledStrings = ArrayList<StyledTextBuilder>()
            var styledString = StyledTextBuilder(entity.title.toString())
            styledStrings.add(styledString)
            if (entity.isremind == true) {
                styledStrings.add(StyledTextBuilder(" "))
                styledString = StyledTextBuilder("提醒图标")
                tvTitle.context.getDrawableCompat(R.drawable.ic_reminder_grey_16)?.let {
                    it.setTint(defaultTitleColor)
                    styledString.addImage(it)
                    styledStrings.add(styledString)
                }
            }
            if (entity.hide_desktop == true) {
                styledStrings.add(StyledTextBuilder(" "))
                styledString = StyledTextBuilder("隐藏标签图标")
                tvTitle.context.getDrawableCompat(R.drawable.ic_eye_close_grey_16dp)?.let {
                    it.setTint(defaultTitleColor)
                    styledString.addImage(it)
                    styledStrings.add(styledString)
                }
            }
            tvTitle.setSpannableString(*styledStrings.toTypedArray())
            // Writes the remaining-time text; the payload bind calls it again on each tick.
            bindLeftDays(holder, i)
            // Ticks are ignored for every format but DAY_HOR_MIN_SEC, so only rows with seconds
            // refresh each second. Any exception from the refresh is swallowed.
            holder.onCountdownTick = {
                if (entity.left_day_format == LEFT_DAY_UNIT.DAY_HOR_MIN_SEC.code) {
                    MainScope().launch {
                        try {
                            // Uses the position i captured at this bind, not the holder's current
                            // position.
                            this@DayListSimpleAr.refreshItemWithPlayLoad(i)
                        } catch (e: Exception) {
                        }
                    }
                }

            }

            val bookmarkIcon = holder.itemView.findViewById<ImageView>(id.tvBookMark)
            // Pinned items (istop) show the bookmark; others hide it.
            if (entity.istop == true) {
                bookmarkIcon.visible()
            } else {
                bookmarkIcon.gone()
            }
            val mCard = holder.itemView.findViewById<MaterialCardView>(id.mCard)
            val cardColor = entity.color_type.toCardColor()
            // Three styling cases. No cover, with a home background and showFooter, and the
            // default color gives a transparent card, a white stroke and white text. Any other
            // item with no cover is filled with its card color, with primary text. An item with a
            // cover gets a transparent card, a divider stroke, the cover image and white text.
            if (entity.cover_url.isNullOrBlank()) {
                mCard.findViewById<ImageView>(id.ivCover).gone()
                // Clearing the drawable keeps a recycled holder from keeping the previous item's
                // cover.
                mCard.findViewById<ImageView>(id.ivCover).setImageDrawable(null)
                //有背景图处理
                if (UserSession.hasHomeBg() && showFooter) {
                    if (cardColor == CardColor.DEFAULT) {
                        mCard.setCardBackgroundColor(Color.TRANSPARENT)
                        mCard.setStrokeColor(mCard.context.getColorCompat(com.torvinor.imagepicker.R.color.white_alpha95))
                        mCard.findViewById<ImageView>(id.tvBookMark).setImageResource(R.drawable.ic_bookmark_white_24dp)
                        mCard.findViewById<TextView>(id.tvTitle).setTextColor(Color.WHITE)
                        mCard.findViewById<TextView>(id.tvLeftDays).setTextColor(Color.WHITE)
                    } else {
                        mCard.setCardBackgroundColor(mCard.context.getAttrColor(cardColor.attrValue))
                        mCard.setStrokeColor(if (cardColor == CardColor.DEFAULT) mCard.context.getAttrColor(R.attr.colorDivider) else mCard.context.getAttrColor(cardColor.attrValue))
                        mCard.findViewById<TextView>(id.tvTitle).setTextColor(mContext.getAttrColor(R.attr.colorCardPrimaryText))
                        mCard.findViewById<TextView>(id.tvLeftDays).setTextColor(mContext.getAttrColor(R.attr.colorCardPrimaryText))
                        mCard.findViewById<ImageView>(id.tvBookMark).setImageDrawable(mContext.getAttrDrawable(R.attr.drawableBookmark))
                    }
                    //无背景图
                } else {
                    mCard.setCardBackgroundColor(mCard.context.getAttrColor(cardColor.attrValue))
                    // Default-colored cards get a divider stroke; colored cards are stroked with
                    // their own fill color.
                    mCard.setStrokeColor(if (cardColor == CardColor.DEFAULT) mCard.context.getAttrColor(R.attr.colorDivider) else mCard.context.getAttrColor(cardColor.attrValue))
                    mCard.findViewById<TextView>(id.tvTitle).setTextColor(mContext.getAttrColor(R.attr.colorCardPrimaryText))
                    mCard.findViewById<TextView>(id.tvLeftDays).setTextColor(mContext.getAttrColor(R.attr.colorCardPrimaryText))
                    mCard.findViewById<ImageView>(id.tvBookMark).setImageDrawable(mContext.getAttrDrawable(R.attr.drawableBookmark))
                }
            } else {
                mCard.setCardBackgroundColor(mContext.getColorCompat(com.torvinor.imagepicker.R.color.colorTransparent))
                mCard.setStrokeColor(mCard.context.getAttrColor(R.attr.colorDivider))
                mCard.findViewById<ImageView>(id.ivCover).visible()
                loadCover(mCard.findViewById<ImageView>(id.ivCover), entity)
                mCard.findViewById<ImageView>(id.tvBookMark).setImageResource(R.drawable.ic_bookmark_white_24dp)
                mCard.findViewById<TextView>(id.tvTitle).setTextColor(Color.WHITE)
                mCard.findViewById<TextView>(id.tvLeftDays).setTextColor(Color.WHITE)
            }
            // Must run after the color styling above, since it overrides the stroke that styling
            // set for the selected position.
            if (selectedIndex == i) {
                if (UserSession.hasHomeBg() && showFooter) {
                    mCard.setStrokeColor(mCard.context.getColorCompat(com.torvinor.imagepicker.R.color.white_alpha95))
                } else {
                    mCard.setStrokeColor(mCard.context.getAttrColor(R.attr.colorSelectedDay))
                }
            }

            // The row is highlighted if the locale-lowercased title or any tag name passes the
            // light-state checks.
            val tagNames = ArrayList<String>()
            tags.forEach {
                tagNames.add(it.name)
            }
            val isHighLight = entity.title.toLowerCase(getLocale()).isLightStateTitle() || tagNames.hasLightStateTag()
            holder.itemView.setLightState(isHighLight)
        }
    }

    /**
     * Payload path: after the base handling, only the click listener and the remaining-time text
     * are rebuilt.
     */
    override fun itemViewChangeWithPlayLoads(holder: BaseRecyclerViewHolder, i: Int, payloads: MutableList<Any>) {
        super.itemViewChangeWithPlayLoads(holder, i, payloads)
        getItem(i)?.let { item ->
            holder as DayViewHolder
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                private var clicking = false
                override fun onClick(v: View) {
                    MainScope().launch {
                        if (!clicking) {
                            onItemClickListener?.invoke(item, i, holder.itemView)
                            clicking = true
                            delay(600)
                            clicking = false
                        }
                    }
                }
            })
            bindLeftDays(holder, i)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseRecyclerViewHolder) {
        super.onViewAttachedToWindow(holder)
        try {
            // The isRegistered check prevents a second registration of the same holder, which
            // EventBus rejects with an exception. Other failures are swallowed.
            if (!EventBus.getDefault().isRegistered(holder)) {
                EventBus.getDefault().register(holder)
            }
        } catch (e: Exception) {
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseRecyclerViewHolder) {
        super.onViewDetachedFromWindow(holder)
        try {
            // Unregistering on detach stops ticks for holders that are off screen.
            if (EventBus.getDefault().isRegistered(holder)) {
                EventBus.getDefault().unregister(holder)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Builds the remaining-time text from an optional prefix plus number-and-unit segments chosen
     * by left_day_format. The first matching when branch wins, so a zero differDays uses the day
     * branch unless the format is DAY_HOR_MIN_SEC. An unmatched format code leaves the text empty.
     */
    fun bindLeftDays(holder: DayViewHolder, i: Int) {
        getItem(i)?.let { item ->
            val entity = item.entity
            val tvLeftDays = holder.itemView.findViewById<TextView>(id.tvLeftDays)
            val differDays = item.differDays
            val styledStrings = ArrayList<StyledTextBuilder>()
            var styledString: StyledTextBuilder

            //数字 + 单位，withSpace 时前置空格，twoDigits 时不足两位补零
            fun addNumberSpan(num: Long, textSize: Int, formatRes: Int, withSpace: Boolean = false, twoDigits: Boolean = false) {
                // Each call adds an optional leading space, the number in daysTypeface at 16dp
                // (the size span's dip flag is true), a space, then the unit string. With
                // twoDigits, 5 becomes "05".
                if (withSpace) {
                    styledStrings.add(StyledTextBuilder(" "))
                }
                val numStyled = StyledTextBuilder(if (twoDigits && num < 10) "0$num" else num.toString())
                numStyled.spans.add(AbsoluteSizeSpan(textSize, true))
                numStyled.addTypeface(daysTypeface)
                styledStrings.add(numStyled)
                styledStrings.add(StyledTextBuilder(" "))
                styledStrings.add(StyledTextBuilder(tvLeftDays.context.getString(formatRes)))
            }

            when {
                // Larger units appear only when they or a larger unit are nonzero, so no middle
                // zero is skipped, and seconds always appear. Example: 0 days, 2 hours, 0 minutes,
                // 7 seconds gives "02", "00", "07" with their units, and spaces only between
                // groups.
                entity.left_day_format == LEFT_DAY_UNIT.DAY_HOR_MIN_SEC.code -> {
                    val differDaysHorMinSec = item.getDifferDaysHorMinSec()
                    // The prefix is computed from the current time against item.endDate, unlike
                    // the other branches, which work from a day count.
                    val prefix = tvLeftDays.context.getDifferDayPrefix(Calendar.getInstance(), item.endDate, item.isPeriod)
                    if (prefix.isNotBlank()) {
                        styledStrings.add(StyledTextBuilder(prefix + ' '))
                    }
                    val day = differDaysHorMinSec.day
                    val hor = differDaysHorMinSec.hor
                    val min = differDaysHorMinSec.min
                    val sec = differDaysHorMinSec.sec
                    //天显示
                    if (day > 0) {
                        addNumberSpan(day, 16, DateUtil.getDayFormatRes(day))
                    }
                    //小时显示
                    if (hor > 0 || day > 0) {
                        addNumberSpan(hor, 16, R.string.module_num_format_hour_singular, day > 0, true)
                    }
                    //分钟显示
                    if (min > 0 || hor > 0 || day > 0) {
                        addNumberSpan(min, 16, R.string.module_num_format_minute_singular, day > 0 || hor > 0, true)
                    }
                    //秒显示
                    addNumberSpan(sec, 16, R.string.module_num_format_second_singular, day > 0 || hor > 0 || min > 0, true)
                }
                // The day count is shown as an absolute value, so the prefix alone carries the
                // direction. Zero on a non-period item shows the today string in place of a
                // number, without the number typeface.
                entity.left_day_format == LEFT_DAY_UNIT.DAY.code || differDays == 0L -> {
                    val localDiffDay = item.diff4D
                    val prefix = tvLeftDays.context.getDifferDayPrefixByDays(localDiffDay, false, !entity.end_time.isNullOrBlank())
                    if (prefix.isNotBlank()) {
                        styledStrings.add(StyledTextBuilder(prefix + ' '))
                    }

                    styledString = StyledTextBuilder(if (localDiffDay == 0L && !item.isPeriod) tvLeftDays.context.getString(R.string.today) else abs(localDiffDay).toString())
                    styledString.addAbsoluteSize(16, true)
                    if (localDiffDay != 0L) {
                        styledString.addTypeface(daysTypeface)
                    }
                    styledStrings.add(styledString)
                    styledStrings.add(StyledTextBuilder(" "))
                    styledString = StyledTextBuilder(tvLeftDays.context.getString(DateUtil.getDayFormatRes(localDiffDay)))
                    styledStrings.add(styledString)
                }
                // A null format falls back to year-month-day. Years and months show only when
                // positive. Days show when positive or when both are zero. Examples: (1, 2, 0)
                // gives years and months only; (0, 0, 0) gives "0" days.
                entity.left_day_format == null || entity.left_day_format == LEFT_DAY_UNIT.YEAR_MONTH_DAY.code -> {
                    val prefix = tvLeftDays.context.getDifferDayPrefixByDays(differDays, false, !entity.end_time.isNullOrBlank())
                    if (prefix.isNotBlank()) {
                        styledStrings.add(StyledTextBuilder(prefix + ' '))
                    }
                    val (y, mo, d) = item.diff4YMD
                    if (y > 0) {
                        addNumberSpan(y, 16, DateUtil.getYearFormatRes(y))
                    }
                    if (mo > 0) {
                        addNumberSpan(mo, 16, DateUtil.getMonthFormatRes(mo), y > 0)
                    }
                    if (y == 0L && mo == 0L || d > 0L) {
                        addNumberSpan(d, 16, DateUtil.getDayFormatRes(d), y > 0 || mo > 0)
                    }
                }
                entity.left_day_format == LEFT_DAY_UNIT.YEAR_MONTH.code -> {
                    val prefix = tvLeftDays.context.getDifferDayPrefixByDays(differDays, false, item.isPeriod)
                    if (prefix.isNotBlank()) {
                        styledStrings.add(StyledTextBuilder(prefix + ' '))
                    }
                    // Months are always shown here, even when zero; years only when positive.
                    val (y, mo, _, _) = item.diff4YMD
                    if (y > 0) {
                        addNumberSpan(y, 16, DateUtil.getYearFormatRes(y))
                    }
                    addNumberSpan(mo, 16, DateUtil.getMonthFormatRes(mo), y > 0)
                }
                entity.left_day_format == LEFT_DAY_UNIT.YEAR.code -> {
                    val prefix = tvLeftDays.context.getDifferDayPrefixByDays(differDays, false, item.isPeriod)
                    if (prefix.isNotBlank()) {
                        styledStrings.add(StyledTextBuilder(prefix + ' '))
                    }
                    // Only the first component, the year count, is used.
                    val (differDaysYear) = item.diff4YMD

                    addNumberSpan(differDaysYear, 16, DateUtil.getYearFormatRes(differDaysYear))
                }
                entity.left_day_format == LEFT_DAY_UNIT.MONTH.code -> {
                    val prefix = tvLeftDays.context.getDifferDayPrefixByDays(differDays, false, item.isPeriod)
                    if (prefix.isNotBlank()) {
                        styledStrings.add(StyledTextBuilder(prefix + ' '))
                    }
                    // Uses the fourth component of diff4YMD as the month count.
                    val (_, _, _, differDaysMonth) = item.diff4YMD

                    addNumberSpan(differDaysMonth, 16, DateUtil.getMonthFormatRes(differDaysMonth))
                }
                entity.left_day_format == LEFT_DAY_UNIT.WEEK.code -> {
                    val localDiffDay = item.diff4D
                    val prefix = tvLeftDays.context.getDifferDayPrefixByDays(localDiffDay, false, !entity.end_time.isNullOrBlank())
                    if (prefix.isNotBlank()) {
                        styledStrings.add(StyledTextBuilder(prefix + ' '))
                    }

                    // Whole weeks of the absolute day count: 17 days gives 2 weeks, and the
                    // remainder is dropped.
                    val weeks = abs(localDiffDay) / 7
                    addNumberSpan(weeks, 16, DateUtil.getWeekFormatRes(weeks))
                }
                entity.left_day_format == LEFT_DAY_UNIT.WEEK_DAY.code -> {
                    val localDiffDay = item.diff4D
                    val prefix = tvLeftDays.context.getDifferDayPrefixByDays(localDiffDay, false, !entity.end_time.isNullOrBlank())
                    if (prefix.isNotBlank()) {
                        styledStrings.add(StyledTextBuilder(prefix + ' '))
                    }

                    // Weeks plus the remaining days: 17 days gives 2 weeks and 3 days, and 14 days
                    // gives 2 weeks and 0 days, since days are always added.
                    val weeks = abs(localDiffDay) / 7
                    addNumberSpan(weeks, 16, DateUtil.getWeekFormatRes(weeks))
                    val days = abs(localDiffDay) % 7
                    addNumberSpan(days, 16, DateUtil.getDayFormatRes(days), true)
                }
            }

            tvLeftDays.findViewById<TextView>(id.tvLeftDays).setSpannableString(*styledStrings.toTypedArray())
        }
    }


    /**
     * Set by the owner and invoked from the debounced click with the item, its bound position and
     * the row view; while null, clicks do nothing.
     */
    var onItemClickListener: ((DayVO, Int, View) -> Unit)? = null
}
