/*
 * Binds each day record into a list card: a title with optional reminder and hidden icons, a row
 * of tag chips (some generated from the title, the tags and the date difference), a left-days text
 * in one of several unit formats, and card colours that depend on cover image, home background and
 * colour type. itemViewChange does the full bind, while itemViewChangeWithPlayLoads only replaces
 * the click listener and redraws the two left-days texts. Each holder is registered with EventBus
 * while attached, and on a COUNT_DOWN_SECOND event it runs the tickAction set at bind time. Item
 * clicks pass through a 600 ms busy flag held per bind.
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
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.TagDTO
import com.torvinor.repository.entity.enmus.LEFT_DAY_UNIT
import com.torvinor.repository.entity.vo.DayVO
import com.torvinor.ui.core.recyclerview.BaseRecyclerViewHolder
import app.main.UserSession
import app.bus.BusEvent
import app.calendar.LocaleUtils
import app.repository.Repositories
import app.color.CardColor
import app.festival.DateUtil
import app.calendar.events.getDifferDaysHorMinSec
import app.calendar.events.getDifferDayPrefix
import app.calendar.events.getDifferDayPrefixByDays
import app.calendar.events.getTargetDateStr
import app.calendar.events.getTypeLabel
import app.ui.effect.StyledTextBuilder
import app.ui.effect.setSpannableString
import app.util.DateValue
import app.util.ext.createTagView
import common.ktx.view.dp2px
import kit.android.ext.fitStatusBar
import common.ktx.view.getColorCompat
import common.ktx.view.getAttrColor
import common.ktx.view.getDrawableCompat
import common.android.ktx.getAttrDrawable
import kit.android.ext.getNumberTypeface
import app.ktx.gone
import app.common.ext.hasLightStateTag
import app.common.ext.isLightStateTitle
import app.common.ext.hasAnniversaryTag
import app.common.ext.isAnniversaryTitle
import app.common.ext.hasAgeTag
import app.common.ext.isAgeTitle
import app.common.ext.hasMemorialTag
import app.common.ext.isMemorialTitle
import kit.android.ext.setMargins
import app.common.ext.setLightState
import kit.android.ext.toCardColor
import kit.android.ext.toChineseNumber
import app.common.ext.toTagText
import app.ktx.visible
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import kotlin.math.abs
import app.util.AppUtils

/**
 * showFooter is passed to the base adapter and also read here. It gates the archived dimming, the
 * home-background card style and the selected stroke colour. When it is false, every bind calls
 * fitStatusBar on the item view. It is also passed to createTagView for each chip.
 */
class DayListAr(
    mContext: Context,
    showFooter: Boolean = false,
) : DayBaseAr(mContext, showFooter) {

    /**
     * Receives the clicked DayVO, its adapter position and the item view. Both click listeners
     * call it. When it is null, a click only toggles the busy flag.
     */
    var onItemClickListener: ((DayVO, Int, View) -> Unit)? = null
    /**
     * Applied to every number span, whether written by LeftDaySpanBuilder or by the day-count
     * branch of bindLeftDays; unit labels keep the TextView's own typeface.
     */
    val boldTypeface: Typeface = getNumberTypeface()
    /**
     * The settings DAO is looked up on first access and reused afterwards; itemViewChange reads
     * showArchivedDay through it on every bind.
     */
    val settingsLazy = lazy { Repositories.instance.getSettingsDao() }

    /**
     * Appends one "number unit" group to the shared span list, which bindLeftDays later hands to
     * tvLeftDays. Calls for larger units must come first so that the spacing flags line up.
     */
    private class LeftDaySpanBuilder(
        private val thisApply: View,
        private val leftDaySpannableList: ArrayList<StyledTextBuilder>,
        private val adapter: DayListAr,
        private val vo: DayVO,
        private val entity: DayDTO,
    ) : (Long, Int, Int, Boolean, Boolean) -> Unit {
        override fun invoke(
            value: Long,
            spanSize: Int,
            stringRes: Int,
            withSpace: Boolean,
            useNumberFormat: Boolean,
        ) {
            // Callers pass true only when an earlier group has already been written, so the first
            // group never starts with a space.
            if (withSpace) {
                leftDaySpannableList.add(StyledTextBuilder(" "))
            }
            // With useNumberFormat, values under 10 get a leading zero: 5 becomes "05", while 12
            // stays "12". The days group and the year, month and week groups pass false, so they
            // are not padded.
            leftDaySpannableList.add(
                StyledTextBuilder(
                    if (useNumberFormat && value < 10) {
                        "0$value"
                    } else {
                        value.toString()
                    }
                ).also {
                    // The second argument makes the size dip-based, so 48 means 48dp whatever the
                    // TextView's own text size is.
                    it.spans.add(AbsoluteSizeSpan(spanSize, true))
                    it.addTypeface(adapter.boldTypeface)
                }
            )
            // The unit label is added without size or typeface spans, so it keeps the 10sp or 12sp
            // base size set in bindLeftDays. For example, hours 3 with withSpace and padding
            // yields " ", "03" (sized and bold), " ", then the hour label.
            leftDaySpannableList.add(StyledTextBuilder(" "))
            leftDaySpannableList.add(
                StyledTextBuilder(
                    thisApply.context.getString(stringRes)
                )
            )
        }
    }

    /**
     * Each click starts a coroutine on MainScope. If the busy flag is set, the click is dropped.
     * Otherwise the listener is invoked and the flag is held for 600 ms, so a second tap in that
     * window does nothing. The flag lives in itemViewChange's local variable and is reached only
     * through getBusy and setBusy.
     */
    private class DebouncedDayClickListener(
        private val itemViewA: View,
        private val getBusy: () -> Boolean,
        private val setBusy: (Boolean) -> Unit,
        private val viewC: View,
        private val adapter: DayListAr,
        private val entity: DayDTO,
        private val vo: DayVO,
        private val position: Int,
        private val tags: List<TagDTO>,
        private val holder: BaseRecyclerViewHolder,
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            MainScope().launch {
                // MainScope runs on the main dispatcher, so the check and the later setBusy(true)
                // run on the main thread with no suspension between them.
                if (getBusy()) return@launch
                // viewC is the same item view that itemViewChange passes as itemViewA.
                adapter.onItemClickListener?.invoke(vo, position, viewC)
                setBusy(true)
                delay(600L)
                setBusy(false)
            }
        }
    }

    /**
     * Runs on every second tick delivered to DayViewHolder. It asks the adapter to refresh this
     * position only when the entry uses the days/hours/minutes/seconds format; entries in any
     * other format ignore the tick.
     */
    private class RefreshCountdownAction(
        private val adapter: DayListAr,
        private val entity: DayDTO,
        private val vo: DayVO,
        private val position: Int,
        private val tags: List<TagDTO>,
        private val holder: BaseRecyclerViewHolder,
    ) : () -> Unit {
        override fun invoke() {
            // A null left_day_format never equals the code, so such entries are not refreshed each
            // second.
            if (entity.left_day_format?.toInt() == LEFT_DAY_UNIT.DAY_HOR_MIN_SEC.code) {
                MainScope().launch {
                    // Any exception thrown by refreshItemWithPlayLoad, for example for a position
                    // that no longer exists, is caught and dropped, so a tick never crashes the
                    // list.
                    try {
                        adapter.refreshItemWithPlayLoad(position)
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Adds one tag chip per call to the flexbox. The chip comes from createTagView with the
     * entity, the tag text, a fixed 0 and the adapter's showFooter flag.
     */
    private class TagChipAdder(
        private val layout: FlexboxLayout,
        private val parent: View,
        private val adapter: DayListAr,
        private val entity: DayDTO,
        private val vo: DayVO,
        private val position: Int,
        private val tags: List<TagDTO>,
        private val holder: BaseRecyclerViewHolder,
    ) : (String) -> Unit {
        override fun invoke(tagName: String) {
            // Blank names produce no chip; the merged list is already filtered, so this mainly
            // guards direct calls.
            if (tagName.isBlank()) return
            val chip = adapter.mContext.createTagView(
                entity,
                tagName,
                0,
                adapter.showFooter,
            )
            layout.addView(chip)
            // An 8dp top and right margin on every chip keeps spacing between chips and between
            // rows when the flexbox wraps.
            chip.setMargins(
                top = layout.context.dp2px(8f),
                right = layout.context.dp2px(8f),
            )
        }
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.list_item_day
    }

    /**
     * itemViewChange and the payload path cast the holder to DayViewHolder, so any other holder
     * type here would fail those casts.
     */
    override fun getViewHolder(view: View): BaseRecyclerViewHolder {
        return DayViewHolder(view)
    }

    /**
     * Does the full bind in a fixed order: alpha and click listener, time and title, tags,
     * left-days texts and tick action, bookmark, then card colours. Every branch sets both states
     * of each view property because holders are recycled.
     */
    @SuppressLint("StringFormatMatches")
    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        // With no item at this position, the view is left with whatever it showed before.
        val vo = getItem(position) ?: return
        val entity = vo.entity
        val tags = vo.tags
        holder as DayViewHolder
        val itemView = holder.itemView
        // fitStatusBar is applied only in the footer-less list mode.
        if (!showFooter) {
            itemView.fitStatusBar()
        }

        // Dims to 0.5 only when the showArchivedDay setting is true, the footer mode is on and the
        // entry is archived. Otherwise alpha is reset to 1, so a recycled dimmed view is restored.
        itemView.alpha = if (settingsLazy.value.loadAppShare().showArchivedDay == true && showFooter && entity.isarchived) {
            0.5f
        } else {
            1f
        }
        // A fresh flag is made on each bind and captured by the two lambdas, so rebinding the view
        // also resets any pending busy state.
        var clickBusy = false
        itemView.setOnClickListener(
            DebouncedDayClickListener(
                itemViewA = itemView,
                getBusy = { clickBusy },
                setBusy = { value -> clickBusy = value },
                viewC = itemView,
                adapter = this,
                entity = entity,
                vo = vo,
                position = position,
                tags = tags,
                holder = holder,
            )
        )

        itemView.findViewById<TextView>(id.tvTime).text =
            getTargetDateStr(vo, true)
        //setup tvTitle
        val tvTitle = itemView.findViewById<TextView>(id.tvTitle)

        // Holds a colour value, not a resource id, and it is passed to setTint. Entries with a
        // cover get white. Without a home background or with a non-zero color_type, an entry with
        // no cover uses the card primary text colour. With a home background and color_type 0, the
        // colour is white.
        val tintColorRes =
            if (!UserSession.hasHomeBg() || entity.color_type != 0) {
                if (entity.cover_url.isNullOrBlank()) {
                    mContext.getAttrColor(R.attr.colorCardPrimaryText)
                } else {
                    Color.WHITE
                }
            } else {
                Color.WHITE
            }

        // The title is built from the title text, plus a space and a tinted icon for reminders,
        // plus a space and a tinted icon for entries hidden from the desktop. The placeholder text
        // in each icon builder carries the image set by addImage.
        val tvTitleSpannableList = arrayListOf<StyledTextBuilder>()
            .also { list ->
                list.add(StyledTextBuilder(entity.title.toString()))
                if (entity.isremind == true) {
                    list.add(StyledTextBuilder(" "))

                    val reminderIcon = tvTitle.context.getDrawableCompat(R.drawable.ic_reminder_grey_16)
                    // If the drawable cannot be loaded, only the preceding space is added.
                    if (reminderIcon != null) {
                        reminderIcon.setTint(tintColorRes)
                        list.add(
                            StyledTextBuilder("提醒图标").also {
                                it.addImage(reminderIcon)
                            }
                        )
                    }
                }

                if (entity.hide_desktop == true) {
                    list.add(StyledTextBuilder(" "))

                    val eyeCloseIcon =
                        tvTitle.context.getDrawableCompat(R.drawable.ic_eye_close_grey_16dp)
                    if (eyeCloseIcon != null) {

                        eyeCloseIcon.setTint(tintColorRes)
                        list.add(
                            StyledTextBuilder("隐藏标签图标").also {
                                it.addImage(eyeCloseIcon)
                            }
                        )
                    }
                }
            }
        tvTitle.setSpannableString(*tvTitleSpannableList.toTypedArray())

        //setup tags
        val tagLayout = itemView.findViewById<FlexboxLayout>(id.flexboxLayout)
        // The holder is recycled, so old chips must be cleared before new ones are added, or they
        // would pile up across binds.
        tagLayout.removeAllViews()
        val addTagChip = TagChipAdder(
            layout = tagLayout,
            parent = itemView,
            adapter = this,
            entity = entity,
            vo = vo,
            position = position,
            tags = tags,
            holder = holder,
        )

        //Auto generated tags
        val autoGeneratedTagList = mutableListOf<String>()
        //Origin tags
        val originTagList = tags.map { it.name }
        //Add reminder tag
        if (vo.entity.isremind == true) {
            autoGeneratedTagList.add(vo.entity.reminder_time.toString())
        }
        // Read on every bind, so changing the setting takes effect the next time an item is bound.
        val autoGenerateDayTag =
            Repositories.instance.getSettingsDao().loadAppShare().autoGenerateDayTag == true
        // Lowercased with the app locale before the keyword checks; the same value is used later
        // for the light-state mask.
        val title = entity.title.lowercase(LocaleUtils.getLocale())
        if (autoGenerateDayTag) {
            // Only the first matching branch adds tags. A non-zero vo.type adds just the type
            // label. After that come age keywords or tags, then anniversary keywords or tags, then
            // memorial keywords or tags or any yearly-recurring entry (recycle 1, recycle_num 1).
            if (
                vo.type != 0
            ) {
                autoGeneratedTagList.add(
                    getTypeLabel(vo, tagLayout.context),
                )
            } else if (
                title.isAgeTitle()
                || originTagList.hasAgeTag()
            ) {
                // Missing year, month or day parts count as 0.
                val totalDifferYearMonthDay = vo.totalDifferYearMonthDay
                var year = totalDifferYearMonthDay?.year ?: 0L
                val month = totalDifferYearMonthDay?.month ?: 0L
                val day = totalDifferYearMonthDay?.day ?: 0L
                // For a yearly-recurring entry with any leftover month or day, the year is rounded
                // up. For example, 29y 3m 0d shows as 30, while 29y 0m 0d stays 29.
                if (entity.recycle == 1 && entity.recycle_num == 1 && (month != 0L || day != 0L)) {
                    year += 1
                }
                autoGeneratedTagList.add(
                    tagLayout.context.getString(
                        R.string.module_app_age_year_format,
                        year.toString(),
                    ),
                )

                // The anniversary-name tag is added only for simplified Chinese.
                if (LocaleUtils.isSimplifiedChinese()) {
                    autoGeneratedTagList.add(
                        DateUtil.getAnniversaryName(year)
                    )
                }

                val calendar = Calendar.getInstance()
                // The target time is parsed again here. A null parse result throws at the !!
                // operator.
                calendar.time = AppUtils.parseDate(entity.target_time)!!
                autoGeneratedTagList.add(
                    DateValue(calendar.time).toTagText(mContext)
                )


                // Calendar.MONTH is zero-based, so 1 is added before the month goes to
                // getConstellation. For example, a March date passes month 3.
                val month1 = calendar.get(Calendar.MONTH) + 1
                val day1 = calendar.get(Calendar.DAY_OF_MONTH)
                autoGeneratedTagList.add(
                    DateUtil.getConstellation(tagLayout.context, month1, day1)
                )

            } else if (
                title.isAnniversaryTitle()
                || originTagList.hasAnniversaryTag()
            ) {
                val totalDifferYearMonthDay = vo.totalDifferYearMonthDay
                var year = totalDifferYearMonthDay?.year ?: 0L
                val month = totalDifferYearMonthDay?.month ?: 0L
                val day = totalDifferYearMonthDay?.day ?: 0L
                // Here a non-zero day alone rounds the year up, even for entries that do not
                // recur. For example, 4y 0m 10d gives 5 either way. A recurring 4y 2m 0d also
                // gives 5, while a non-recurring 4y 2m 0d stays 4.
                if (
                    (entity.recycle == 1 && entity.recycle_num == 1 && month != 0L) || day != 0L
                ) {
                    year += 1
                }
                // The tag is added for any yearly-recurring entry, or for exact whole years above
                // 1. For example, a non-recurring 3y 0m 0d is tagged, while 1y 0m 0d and 3y 0m 5d
                // are not.
                if (
                    (entity.recycle == 1 && entity.recycle_num == 1)
                    || (month == 0L && day == 0L && year > 1L)
                ) {
                    autoGeneratedTagList.add(
                        tagLayout.context.getString(
                            R.string.module_day_anniversary_format,
                            if (LocaleUtils.isChinese()) {
                                // In Chinese locales the year count is written with Chinese
                                // numerals; elsewhere it is written as digits.
                                year.toChineseNumber()
                            } else {
                                year.toString()
                            },
                        ),
                    )
                    // Alongside the anniversary count, this branch also adds the
                    // wedding-anniversary name for the same year.
                    autoGeneratedTagList.add(
                        DateUtil.getWeddingAnniversaryName(mContext, year)
                    )
                }
            } else if (
                title.isMemorialTitle()
                || originTagList.hasMemorialTag()
                || (entity.recycle == 1 && entity.recycle_num == 1)
            ) {
                // This branch also catches every yearly-recurring entry that matched no keyword.
                // It rounds the year up only for recurring entries with a leftover month or day,
                // and adds only the anniversary count, with no wedding name.
                val totalDifferYearMonthDay = vo.totalDifferYearMonthDay
                var year = totalDifferYearMonthDay?.year ?: 0L
                val month = totalDifferYearMonthDay?.month ?: 0L
                val day = totalDifferYearMonthDay?.day ?: 0L
                if (
                    entity.recycle == 1 && entity.recycle_num == 1 && (month != 0L || day != 0L)
                ) {
                    year += 1
                }
                if (
                    (entity.recycle == 1 && entity.recycle_num == 1)
                    || (month == 0L && day == 0L && year > 1L)
                ) {
                    autoGeneratedTagList.add(
                        tagLayout.context.getString(
                            R.string.module_day_anniversary_format,
                            if (LocaleUtils.isChinese()) {
                                year.toChineseNumber()
                            } else {
                                year.toString()
                            },
                        ),
                    )
                }
            }

            // The recurrence-end text is added last among the auto tags, and only while automatic
            // day tags are enabled.
            if (vo.endRecycleProcess.isNotBlank()) {
                autoGeneratedTagList.add(
                    vo.endRecycleProcess.toString()
                )
            }
        }
            //All tags
            val mergedTagList = mutableListOf<String>()

            // The user's own tags follow the generated ones, so generated tags take the first chip
            // slots. Blank entries are dropped and duplicates are kept.
            autoGeneratedTagList.addAll(originTagList)
            mergedTagList.addAll(
                autoGeneratedTagList.filter { it.isNotBlank() }
            )

            // At most four chips are shown, followed by a count chip. For example, 7 tags give 4
            // chips plus "+3", while exactly 4 tags give 4 chips and no count chip.
            if (mergedTagList.size > 4) {
                mergedTagList.subList(0, 4).forEach { tag ->
                    addTagChip(tag)
                }
                val left = mergedTagList.size - 4
                if (left > 0) {
                    addTagChip("+$left")
                }
            } else {
                mergedTagList.forEach { tag ->
                    addTagChip(tag)
                }
            }


            //如果展示了标签且不是倒数日，添加margin
            if (mergedTagList.isNotEmpty() && !vo.isPeriod) {
                // Both branches pass the same first three values and differ only in the last, 16dp
                // or 0, so a recycled view never keeps the other state.
                itemView.findViewById<TextView>(id.tvLeftDays)
                    .setMargins(
                        0,
                        0,
                        mContext.dp2px(16.0f),
                        mContext.dp2px(16.0f),
                    )
            } else {
                itemView.findViewById<TextView>(id.tvLeftDays)
                    .setMargins(
                        0,
                        0,
                        mContext.dp2px(16.0f),
                        0,
                    )
            }
        //setup mask
        itemView.setLightState(title.isLightStateTitle() || originTagList.hasLightStateTag())


        // Both left-days texts are bound here and again on every payload refresh. The tick action
        // is replaced on each bind, so a recycled holder refreshes the position and entry it
        // currently shows.
        bindLeftDays(holder, position)
        bindLeftDays2(holder, position)
        holder.tickAction = RefreshCountdownAction(
            adapter = this,
            entity = entity,
            vo = vo,
            position = position,
            tags = tags,
            holder = holder,
        )

        //设置置顶标记
        val tvBookMark = itemView.findViewById<ImageView>(id.tvBookMark)
        // The bookmark shows only for pinned entries; the gone branch clears it on recycled views.
        if (entity.istop == true) {
            tvBookMark.visible()
        } else {
            tvBookMark.gone()
        }

        //outline card
        val card = itemView.findViewById<MaterialCardView>(id.mCard)
        // The card style depends on three cases: no cover with home background, footer mode and
        // the default colour; no cover otherwise; and a cover image. Text and bookmark colours are
        // set in each case.
        val colorType = entity.color_type.toCardColor()
        if (entity.cover_url.isNullOrBlank()) {
            card.findViewById<ImageView>(id.ivCover).run {
                gone()
                // Clearing the drawable keeps a recycled view from showing the previous entry's
                // cover.
                setImageDrawable(null)
            }

            if (UserSession.hasHomeBg() && showFooter && colorType == CardColor.DEFAULT) {
                // Transparent background with a translucent white stroke and white text, so the
                // card reads against the home background.
                card.setCardBackgroundColor(Color.TRANSPARENT)
                card.strokeColor = card.context.getColorCompat(com.torvinor.imagepicker.R.color.white_alpha95)
                card.findViewById<ImageView>(id.tvBookMark)
                    .setImageResource(R.drawable.ic_bookmark_white_24dp)
                card.findViewById<TextView>(id.tvTitle)
                    .setTextColor(Color.WHITE)
                card.findViewById<TextView>(id.tvTime)
                    .setTextColor(Color.WHITE)
                card.findViewById<TextView>(id.tvLeftDays)
                    .setTextColor(Color.WHITE)
                card.findViewById<TextView>(id.tvLeftDays2)
                    .setTextColor(Color.WHITE)
            } else {
                // Background and text colours come from theme attributes. A default-coloured card
                // gets the divider colour as its stroke, while a coloured card's stroke matches
                // its background.
                card.setCardBackgroundColor(
                    card.context.getAttrColor(colorType.attrValue)
                )
                card.strokeColor =
                    if (colorType == CardColor.DEFAULT) {
                        card.context.getAttrColor(R.attr.colorDivider)
                    } else {
                        card.context.getAttrColor(colorType.attrValue)
                    }
                card.findViewById<TextView>(id.tvTitle)
                    .setTextColor(
                        mContext.getAttrColor(
                            R.attr.colorCardPrimaryText,
                        ),
                    )
                card.findViewById<TextView>(id.tvTime)
                    .setTextColor(
                        mContext.getAttrColor(
                            R.attr.colorSecondaryText,
                        ),
                    )
                card.findViewById<TextView>(id.tvLeftDays)
                    .setTextColor(
                        mContext.getAttrColor(
                            R.attr.colorCardPrimaryText,
                        ),
                    )
                card.findViewById<TextView>(id.tvLeftDays2)
                    .setTextColor(
                        mContext.getAttrColor(
                            R.attr.colorCardPrimaryText,
                        ),
                    )

                card.findViewById<ImageView>(id.tvBookMark)
                    .setImageDrawable(
                        mContext.getAttrDrawable(
                            R.attr.drawableBookmark,
                        ),
                    )
            }


        } else {
            // A covered card gets a transparent background and a divider stroke, with white text
            // and bookmark drawn over the cover image.
            card.setCardBackgroundColor(
                mContext.getColorCompat(com.torvinor.imagepicker.R.color.colorTransparent)
            )
            card.strokeColor = card.context.getAttrColor(R.attr.colorDivider)
            card.findViewById<ImageView>(id.ivCover).run {
                visible()
                val ivCover = card.findViewById<ImageView>(com.torvinor.remember.R.id.ivCover)
                // loadCover receives the cover view and the entity and handles the image loading.
                loadCover(
                    ivCover,
                    entity,
                )
            }

            card.findViewById<ImageView>(id.tvBookMark)
                .setImageResource(R.drawable.ic_bookmark_white_24dp)
            card.findViewById<TextView>(id.tvTitle)
                .setTextColor(Color.WHITE)
            card.findViewById<TextView>(id.tvTime)
                .setTextColor(Color.WHITE)
            card.findViewById<TextView>(id.tvLeftDays)
                .setTextColor(Color.WHITE)
            card.findViewById<TextView>(id.tvLeftDays2)
                .setTextColor(Color.WHITE)
        }

        // The selection stroke is applied last so it overrides the stroke chosen above, for the
        // position equal to selectedIndex only.
        if (selectedIndex == position) {
            card.strokeColor =
                if (UserSession.hasHomeBg() && showFooter) {
                    card.context.getColorCompat(com.torvinor.imagepicker.R.color.white_alpha95)
                } else {
                    card.context.getAttrColor(R.attr.colorSelectedDay)
                }
        }
    }

    /**
     * Same 600 ms debounce as DebouncedDayClickListener, but built from just what the payload path
     * has; it reports itemViewA as the clicked view.
     */
    private class DebouncedDayClickListenerSimple(
        private val itemViewA: View,
        private val getBusy: () -> Boolean,
        private val setBusy: (Boolean) -> Unit,
        private val adapter: DayListAr,
        private val vo: DayVO,
        private val position: Int,
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            MainScope().launch {
                if (getBusy()) return@launch
                adapter.onItemClickListener?.invoke(vo, position, itemViewA)
                setBusy(true)
                delay(600L)
                setBusy(false)
            }
        }
    }


    /**
     * Partial rebind: after the base handling, it installs a new click listener with a fresh busy
     * flag and redraws both left-days texts. Title, tags, colours and the tick action stay as the
     * full bind left them.
     */
    override fun itemViewChangeWithPlayLoads(
        holder: BaseRecyclerViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        super.itemViewChangeWithPlayLoads(holder, position, payloads)
        val vo = getItem(position) ?: return
        holder as DayViewHolder
        val itemView = holder.itemView
        var clickBusy = false
        itemView.setOnClickListener(
            DebouncedDayClickListenerSimple(
                itemViewA = itemView,
                getBusy = { clickBusy },
                setBusy = { value -> clickBusy = value },
                adapter = this,
                vo = vo,
                position = position,
            )
        )
        bindLeftDays(holder, position)
        bindLeftDays2(holder, position)

    }

    /**
     * The isRegistered check is needed because EventBus throws when the same subscriber is
     * registered twice, and a holder can be attached again without an unregister in between. Any
     * exception is caught and ignored.
     */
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
     * Unregistering on detach stops off-screen holders from receiving ticks and running their
     * tickAction.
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
     * The second line shows only for isPeriod entries, using getTargetDateStr without the flag
     * that tvTime's call passes. Otherwise it is hidden.
     */
    fun bindLeftDays2(holder: DayViewHolder, position: Int) {
        val vo = getItem(position) ?: return
        val itemView = holder.itemView
        if (!vo.isPeriod) {
            itemView.findViewById<TextView>(id.tvLeftDays2).gone()
        } else {
            //它是倒数日，在底部显示目标日期
            itemView.findViewById<TextView>(id.tvLeftDays2).visible()
            itemView.findViewById<TextView>(id.tvLeftDays2).text = getTargetDateStr(vo)
        }
    }

    /**
     * Builds the tvLeftDays text. The when branches are tried in order and the first match wins. A
     * format code that matches no branch adds no spans.
     */
    fun bindLeftDays(holder: DayViewHolder, position: Int) {
        val vo = getItem(position) ?: return
        val entity = vo.entity
        val itemView = holder.itemView

        itemView.findViewById<TextView>(id.tvLeftDays).apply {
            // TextView.textSize is in sp, so labels show at 10sp in Chinese and 12sp elsewhere,
            // while numbers get their own dp size spans.
            textSize = if (LocaleUtils.isChinese()) {
                10F
            } else {
                12F
            }
        }

        val diff1 = vo.differDays
        val leftDaySpannableList = arrayListOf<StyledTextBuilder>()
        val spanBuilder = LeftDaySpanBuilder(
            thisApply = itemView,
            leftDaySpannableList = leftDaySpannableList,
            adapter = this,
            vo = vo,
            entity = entity,
        )
        // The seconds format is checked before anything else. After it, a zero diff1 forces the
        // plain day count even when the entry uses a year, month or week format.
        when {
            //倒数日H:M:S显示
            entity.left_day_format?.toInt() == LEFT_DAY_UNIT.DAY_HOR_MIN_SEC.code -> {
                // Holds the day, hor, min and sec parts used below.
                val 倒一 = vo.getDifferDaysHorMinSec()

                // 获取本地化的倒数日前缀
                val prefix = itemView.context.getDifferDayPrefix(Calendar.getInstance(), vo.endDate, vo.isPeriod)
                if (prefix.isNotBlank()) {
                    leftDaySpannableList.add(StyledTextBuilder("$prefix "))
                }
                // Marks which of the four groups will be shown. A group appears once it or any
                // larger unit is non-zero, and seconds always appear. For example, 0d 2h 5m 9s
                // gives indices 1, 2 and 3, so the count is 3 and the size is 24dp.
                val stringSizeList = mutableListOf(倒一.day > 0L, 倒一.hor > 0L || 倒一.day > 0L, 倒一.min > 0L || 倒一.hor > 0L || 倒一.day > 0L, true)
                    .mapIndexed { index, bool ->
                        if (bool) index else -1
                    }
                    .filter { it != -1 }
                //动态设置字体大小（start
                val spanSize = when (stringSizeList.count()) {
                    1 -> 48
                    2 -> 40
                    3 -> 24
                    else -> 20
                }
                //动态设置大小（end



                if (倒一.day > 0L) {
                    // Days are not zero-padded and use the day-format resource chosen for the
                    // count. Hours, minutes and seconds are padded and use the singular resources.
                    spanBuilder(
                        倒一.day,
                        spanSize,
                        DateUtil.getDayFormatRes(倒一.day),
                        false,
                        false,
                    )
                }

                if (倒一.hor > 0L || 倒一.day > 0L) {
                    spanBuilder(
                        倒一.hor,
                        spanSize,
                        R.string.module_num_format_hour_singular,
                        倒一.day > 0L,
                        true,
                    )
                }

                if (倒一.min > 0L || 倒一.hor > 0L || 倒一.day > 0L) {
                    spanBuilder(
                        倒一.min,
                        spanSize,
                        R.string.module_num_format_minute_singular,
                        倒一.hor > 0L || 倒一.day > 0L,
                        true,
                    )
                }


                // The seconds group is always written. It gets a leading space only when a larger
                // unit was shown before it.
                spanBuilder(
                    倒一.sec,
                    spanSize,
                    R.string.module_num_format_second_singular,
                    倒一.day > 0L || 倒一.hor > 0L || 倒一.min > 0L,
                    true,
                )
            }

            //天数 显示
            entity.left_day_format?.toInt() == LEFT_DAY_UNIT.DAY.code || diff1 == 0L -> {
                // A zero difference on a non-period entry shows the "today" string. Other values
                // show the absolute difference at 48dp, bold only when non-zero, so a period entry
                // at zero shows a plain "0".
                val diff4D = vo.diff4D
                // 获取本地化的倒数日前缀
                val prefix = itemView.context.getDifferDayPrefixByDays(diff4D, isPeriod = vo.isPeriod)
                if (prefix.isNotBlank()) {
                    leftDaySpannableList.add(StyledTextBuilder("$prefix "))
                }
                leftDaySpannableList.add(
                    StyledTextBuilder(
                        if (diff4D == 0L && !vo.isPeriod) {
                            itemView.context.getString(R.string.today)
                        } else {
                            abs(diff4D).toString()
                        }
                    ).also {
                        it.addAbsoluteSize(48, true)
                        if (diff4D != 0L) {
                            it.addTypeface(boldTypeface)
                        }
                    }
                )
                leftDaySpannableList.add(StyledTextBuilder(" "))
                // The unit label is picked from the signed difference, not from the absolute value
                // that is displayed.
                val localeString = DateUtil.getDayFormatRes(diff4D)
                leftDaySpannableList.add(
                    StyledTextBuilder(
                        itemView.context.getString(localeString)
                    )
                )
            }
            // 年月/年/月/周日/周显示
            entity.left_day_format?.toInt() == LEFT_DAY_UNIT.YEAR_MONTH.code
                    || entity.left_day_format?.toInt() == LEFT_DAY_UNIT.YEAR.code
                    || entity.left_day_format?.toInt() == LEFT_DAY_UNIT.MONTH.code
                    || entity.left_day_format?.toInt() == LEFT_DAY_UNIT.WEEK_DAY.code
                    || entity.left_day_format?.toInt() == LEFT_DAY_UNIT.WEEK.code -> {
                when (entity.left_day_format?.toInt()) {
                    LEFT_DAY_UNIT.WEEK.code -> {
                        val diff4D = vo.diff4D

                        // 获取本地化的倒数日前缀
                        val prefix = itemView.context.getDifferDayPrefixByDays(diff4D, isPeriod = vo.isPeriod)
                        if (prefix.isNotBlank()) {
                            leftDaySpannableList.add(StyledTextBuilder("$prefix "))
                        }
                        // Uses integer division, so 20 days shows as 2 weeks and any remainder is
                        // dropped.
                        val 周 = abs(diff4D) / 7
                        spanBuilder(
                            周, 48,
                            DateUtil.getWeekFormatRes(周),
                            false,
                            false,
                        )
                    }

                    LEFT_DAY_UNIT.WEEK_DAY.code -> {
                        val diff4D = vo.diff4D

                        // 获取本地化的倒数日前缀
                        val prefix = itemView.context.getDifferDayPrefixByDays(diff4D, isPeriod = vo.isPeriod)
                        if (prefix.isNotBlank()) {
                            leftDaySpannableList.add(StyledTextBuilder("$prefix "))
                        }
                        // For example, 20 days gives 2 weeks and 6 days. The days group is always
                        // written with a leading space, so 14 days reads as 2 weeks and 0 days.
                        val 周 = abs(diff4D) / 7
                        spanBuilder(
                            周, 48,
                            DateUtil.getWeekFormatRes(周),
                            false,
                            false,
                        )

                        val 日 = abs(diff4D) % 7

                        spanBuilder(
                            日, 48,
                            DateUtil.getDayFormatRes(日),
                            true,
                            false,
                        )
                    }
                    // The year, year-month and month formats take their prefix from diff1, while
                    // the week formats use diff4D.
                    LEFT_DAY_UNIT.YEAR.code -> {
                        // 获取本地化的倒数日前缀
                        val prefix = itemView.context.getDifferDayPrefixByDays(diff1, isPeriod = vo.isPeriod)
                        if (prefix.isNotBlank()) {
                            leftDaySpannableList.add(StyledTextBuilder("$prefix "))
                        }
                        // Takes only the first component of diff4YMD.
                        val (年) = vo.diff4YMD
                        spanBuilder(
                            年, 48,
                            DateUtil.getYearFormatRes(年),
                            false,
                            false
                        )

                    }
                    LEFT_DAY_UNIT.YEAR_MONTH.code -> {
                        // 获取本地化的倒数日前缀
                        val prefix = itemView.context.getDifferDayPrefixByDays(diff1, isPeriod = vo.isPeriod)
                        if (prefix.isNotBlank()) {
                            leftDaySpannableList.add(StyledTextBuilder("$prefix "))
                        }
                        val (年, 月) = vo.diff4YMD
                        val 年月Items = listOf(年 > 0, 月 > 0)
                        // One non-zero part gives 48dp. Two, or none, give 40dp. For example, 1y
                        // 0m gives 48dp.
                        val 年月spanSize = when (年月Items.count { it }) {
                            1 -> 48
                            else -> 40
                        }

                        if (年 > 0) {
                            spanBuilder(
                                年,
                                年月spanSize,
                                DateUtil.getYearFormatRes(年),
                                false,
                                false,
                            )
                        }



                        // The month group is always written, even at zero. For example, 1y 0m
                        // reads as 1 year and 0 months.
                        spanBuilder(
                            月,
                            年月spanSize,
                            DateUtil.getMonthFormatRes(月),
                            年 > 0,
                            false
                        )


                    }
                    LEFT_DAY_UNIT.MONTH.code -> {
                        // 获取本地化的倒数日前缀
                        val prefix = itemView.context.getDifferDayPrefixByDays(diff1, isPeriod = vo.isPeriod)
                        if (prefix.isNotBlank()) {
                            leftDaySpannableList.add(StyledTextBuilder("$prefix "))
                        }
                        // This takes the fourth component of diff4YMD, not the second one that the
                        // year-month branch uses as 月.
                        val (_, _, _, 月) = vo.diff4YMD
                        spanBuilder(
                            月,
                            48,
                            DateUtil.getMonthFormatRes(月),
                            false,
                            false
                        )

                    }
                }
            }
            // 年月日显示
            entity.left_day_format == null
                    || entity.left_day_format?.toInt() == LEFT_DAY_UNIT.YEAR_MONTH_DAY.code -> {
                // 获取本地化的倒数日前缀
                val prefix = itemView.context.getDifferDayPrefixByDays(diff1, isPeriod = vo.isPeriod)
                if (prefix.isNotBlank()) {
                    leftDaySpannableList.add(StyledTextBuilder("$prefix "))
                }
                val (年, 月, 日) = vo.diff4YMD
                val 年月日Items = listOf(年 > 0, 月 > 0, 日 > 0)
                // One non-zero part gives 48dp, two give 40, and three, or none, give 24. For
                // example, 2y 0m 5d gives 40dp.
                val 年月日spanSize = when (年月日Items.count { it }) {
                    1 -> 48
                    2 -> 40
                    else -> 24
                }


                if (年 > 0) {
                    spanBuilder(
                        年, 年月日spanSize,
                        DateUtil.getYearFormatRes(年),
                        false,
                        false,
                    )
                }

                if (月 > 0) {
                    spanBuilder(
                        月, 年月日spanSize,
                        DateUtil.getMonthFormatRes(月),
                        年 > 0,
                        false
                    )
                }

                // Days are shown when non-zero, or when year and month are both zero. So 0y 0m 0d
                // shows 0 days, while 3y 0m 0d shows only the year.
                if (
                    (年 == 0L && 月 == 0L) || 日 > 0L
                ) {
                    spanBuilder(
                        日,
                        年月日spanSize,
                        DateUtil.getDayFormatRes(日),
                        年 > 0 || 月 > 0,
                        false,
                    )
                }
            }
        }

        // The assembled spans replace the previous text, so the list must be complete before this
        // call.
        itemView.findViewById<TextView>(id.tvLeftDays).setSpannableString(
            *leftDaySpannableList.toTypedArray()
        )
    }

    /**
     * tickAction is set by itemViewChange for each bind. The adapter registers the holder with
     * EventBus on attach and unregisters it on detach.
     */
    class DayViewHolder(view: View) : BaseRecyclerViewHolder(view) {
        var tickAction: (() -> Unit)? = null

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun receiveEvent(event: BusEvent<Any>) {
            // Of all bus events, only the per-second countdown code runs the tick action.
            // ThreadMode.MAIN delivers it on the main thread, where the view work is done.
            if (event.code == BusEvent.EventCode.COUNT_DOWN_SECOND.code) {
                tickAction?.invoke()
            }
        }
    }

}
