/*
 * Shows one day entry passed in as JSON under the "entity" extra and keeps the screen in step with
 * DayPreviewVm. loadDay parses the extra into viewModel.dayVO, builds the toolbar and the card
 * once, then calls loadDayInfo; each later dayLiveData emission calls setupToolbar and bindViews
 * again. bindViews styles the card, fills in the title, recurrence text, remark editor and tag
 * chips, and calls bindLeftDays and bindDateRange, all reading the shared viewModel.dayVO.
 * Edit-screen results, image picker output and a COUNT_DOWN_SECOND EventBus event lead back into
 * the same bind methods. onBackPressed hides the animated views and returns the day and its list
 * position as the activity result.
 */
package com.torvinor.remember.ui.day.preview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import com.torvinor.center.AppData
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.imagepicker.ImagePicker
import com.torvinor.metro.annotatoin.Station
import com.torvinor.remember.ui.discover.list.DayPreviewVm
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.haveBackground
import com.torvinor.repository.entity.dto.haveCover
import com.torvinor.repository.entity.enmus.LEFT_DAY_UNIT
import com.torvinor.repository.entity.vo.DayVO
import app.day.preview.menu.AddTagViewLambda
import app.day.preview.menu.DayTypeClickListener
import app.day.preview.menu.ImageRefreshRunnable
import app.day.preview.menu.LoadBackgroundRunnable
import app.day.preview.menu.LunarToggleClickListener
import app.day.preview.menu.RecycleSuffixLambda
import app.day.preview.menu.RemarkTextWatcher
import app.day.preview.menu.SaveShareImageLambda
import app.day.preview.menu.ShareCardLambda
import app.day.preview.menu.ShareToolbarCardLambda
import app.day.preview.vm.ClearCoverCoroutine
import app.day.preview.vm.refreshRemarkCoroutine
import app.day.preview.vm.UpdateImageCoroutine2
import app.bus.BusEvent
import app.calendar.LocaleUtils
import app.calendar.events.DiffDayFormatter
import app.calendar.events.getDifferDayPrefix
import app.calendar.events.getDifferDayPrefixByDays
import app.calendar.events.getDifferDaysHorMinSec
import app.calendar.events.getPeriodText
import app.calendar.events.getTypeLabel
import app.color.CardColor
import app.common.ext.adaptStatusBarMode
import kit.android.ext.toCardColor
import common.ktx.view.dp2px
import app.common.ext.fitNavigationBar
import common.ktx.view.getAttrColor
import common.android.ktx.getAttrDrawable
import common.ktx.view.getColorCompat
import common.ktx.view.getDrawableCompat
import util.android.ext.getNavigationBarHeight
import kit.android.ext.getNumberTypeface
import app.ktx.gone
import app.common.ext.hasAgeTag
import app.common.ext.hasAnniversaryTag
import app.common.ext.hasLightStateTag
import app.common.ext.hasMemorialTag
import app.ktx.invisible
import app.common.ext.isAgeTitle
import app.common.ext.isAnniversaryTitle
import app.common.ext.isLightStateTitle
import app.common.ext.isMemorialTitle
import kit.android.ext.notifyDayChanged
import util.android.ext.getViewModel
import app.ktx.toRecycleType
import kit.android.ext.refreshNotification
import kit.android.ext.refreshWidgets
import app.common.ext.setLightState
import kit.android.ext.setMargins
import app.common.ext.setupEditText
import common.util.ext.toOrdinalString
import app.common.ext.toTagText
import common.util.ktx.showToast
import app.ktx.visible
import app.festival.DateUtil
import app.repository.Repositories
import app.util.DateValue
import app.ui.effect.JsonUtils
import app.ui.effect.ShowViewRunnable
import app.ui.effect.StyledTextBuilder
import app.ui.effect.getContent
import app.ui.effect.setSpannableString
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import kotlinx.android.synthetic.main.activity_day_preview.*
import kotlinx.android.synthetic.main.activity_day_preview.view.*
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import app.util.AppUtils

@Station(path = "/day/preview")
class DayPreviewAy : BaseViewActivity() {
    /**
     * Serializable, so a value can be put into an Intent extra or a Bundle.
     */
    enum class DayOperation : java.io.Serializable { NORMAL, DELETE, ARCHIVE, UNARCHIVE, SET_TOP, CANCEL_TOP }

    /**
     * Lazily obtained on first use, which is initObserver inside beforeViewAttach. Every bind
     * method reads the current day from viewModel.dayVO, so this object is the only state shared
     * between loading, binding and the result intent.
     */
    val viewModel: DayPreviewVm by lazy {
        getViewModel(DayPreviewVm::class.java)
    }

    /**
     * Request codes matched in onActivityResult: update and reload both re-run loadDayInfo on
     * RESULT_OK, and finish notifies the change and then leaves the screen 300 ms later.
     */
    val requestUpdate = 1
    val requestReload = 2
    val requestFinish = 3
    /**
     * Number typeface applied to the numeric spans that bindLeftDays builds.
     */
    private val typeface: Typeface = getNumberTypeface()
    /**
     * Kept so bindViews can detach the previous watcher before it sets the remark text again;
     * without this each rebind would stack one more watcher on the same EditText.
     */
    private var remarkWatcher: RemarkTextWatcher? = null

    override fun getLayoutResID(): Int {
        return R.layout.activity_day_preview
    }

    /**
     * EventBus throws if the same subscriber registers twice, so the isRegistered check guards
     * this. Observers are attached here, before loadDay runs, so emissions caused by loadDayInfo
     * are not missed.
     */
    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initObserver()
    }

    /**
     * loadDay needs the synthetic views, so it runs only after the layout is attached.
     */
    override fun afterViewAttach(savedInstanceState: Bundle?) {
        loadDay(intent)
    }

    /**
     * Any failure ends in the catch block, which shows the "day does not exist" toast and finishes
     * the activity: a missing "entity" extra (the elvis throws NullPointerException), bad JSON, or
     * an exception during toolbar or view setup. onNewIntent also calls this, so it must work on a
     * screen that is already bound.
     */
    fun loadDay(intent: Intent) {
        try {
            viewModel.dayVO = intent.getStringExtra("entity")?.let {
                JsonUtils.gson.fromJson(it, DayVO::class.java)
            } ?: throw NullPointerException()

            // An absent "position" extra leaves pageIndex at -1, and resultIntent returns that
            // value unchanged.
            viewModel.pageIndex = intent.getIntExtra("position", -1)
            // viewModel.loading holds the isFromWidget extra. When true, setupToolbar shows only a
            // close button and bindViews leaves the left-days text without a click listener.
            viewModel.loading = intent.getBooleanExtra("isFromWidget", false)
            setupToolbar()
            mScrollview.fitNavigationBar()
            // Bottom padding equal to the navigation bar height lets the last rows scroll clear of
            // the navigation bar.
            mScrollview.setPadding(0, 0, 0, getNavigationBarHeight())
            bindViews()
            // The card is already bound from the intent's copy. loadDayInfo's answer arrives
            // through dayLiveData, whose observer rebinds the toolbar and the views.
            viewModel.loadDayInfo()
        } catch (e: Exception) {
            showToast(getString(R.string.module_add_tag_day_not_exist))
            finish()
        }
    }

    /**
     * Runs from loadDay and again on each dayLiveData emission. Every toolbar binder gets the same
     * MenuDrawableResolver, the activity and the entity, so icon drawables are resolved in one
     * place.
     */
    fun setupToolbar() {
        val entity = viewModel.dayVO.entity
        this.mToolBar.setShowStatusView(true)
        this.mToolBar.setBackgroundColor(0)
        val menuDrawableResolver = MenuDrawableResolver(this, entity)
        // In the widget case only the navigation slot is configured. The title style, status bar
        // handling and right-side buttons are set only in the else branch.
        if (viewModel.loading) {
            this.mToolBar.configNavigation(CloseButtonBinder(menuDrawableResolver, this, entity))
        } else {
            this.mToolBar.configNavigation(BackButtonBinder(menuDrawableResolver, this, entity))
            this.mToolBar.configTitle(EmptyTextStyle)
            if (entity.haveBackground()) {
                this.mToolBar.setBackgroundColor(0)
                val window: Window? = this.window
                // the background image needs light status bar icons
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && window != null) {
                    val decorView = window.decorView
                    // ANDing with the inverted flag clears only the light-status-bar bit and
                    // leaves every other system UI flag as it was. That flag exists from API 23,
                    // hence the version check.
                    decorView?.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            } else {
                adaptStatusBarMode()
            }
            // Type 0 gets the more and edit buttons, plus a date-range button when end_time is
            // blank. Any other type gets share and add buttons instead.
            if (viewModel.dayVO.type == 0) {
                this.mToolBar.rightButtonBinder(MoreButtonBinder(menuDrawableResolver, this, entity))
                this.mToolBar.rightSecondaryButtonBinder(EditButtonBinder(menuDrawableResolver, this, entity))
                if (entity.end_time.isNullOrBlank()) {
                    mToolBar.rightTertiaryButtonBinder(DateRangeIcon(menuDrawableResolver, this, entity))
                }
            } else {
                this.mToolBar.rightButtonBinder(ShareIcon(menuDrawableResolver, this, entity))
                this.mToolBar.rightSecondaryButtonBinder(AddIcon(menuDrawableResolver, this, entity))
            }
        }
    }


    /**
     * Rebuilds the whole card from viewModel.dayVO. The animated views are first made invisible,
     * not gone, so they keep their layout space, and a runnable posted at the end reveals them.
     * Because dayLiveData calls this repeatedly, every step resets the state it sets, for example
     * the chip list and the remark watcher.
     */
    fun bindViews() {
        val entity = viewModel.dayVO.entity

        invisible(tvTitle, tvLeftDays, tvTime, flexboxLayout)
        // A recurring day keeps tvRecycleNum in the layout so it can be revealed later. A
        // non-recurring day removes it with gone, and the reveal runnable uses the same recycle !=
        // 0 test to skip it.
        if (entity.recycle != 0) {
            invisible(tvRecycleNum)
        } else {
            tvRecycleNum.gone()
        }
        // Only a non-blank remark is hidden for the reveal. A blank one is set to gone further
        // down and is never revealed.
        if (entity.remark.isNotBlank()) {
            invisible(tvRemark)
        }
        val dayDto = viewModel.dayVO
        val day = viewModel.dayVO.entity
        val tags = viewModel.dayVO.tags
        val localImagePath = day.background_url
        if (day.haveBackground()) {
            ivBg.visible()
            // Loading is posted to ivBg's message queue, so it runs after the current binding pass
            // instead of inside it.
            ivBg.post(LoadBackgroundRunnable(this, day, localImagePath))
        } else {
            ivBg.gone()
            ivBg.setImageDrawable(null)
        }

        val cardView = mCard
        val cardColor = day.color_type.toCardColor()
        val coverUrl = day.cover_url
        // The card takes one of three styles. With no cover, a background and the DEFAULT colour,
        // it is transparent with white text over the background. With no cover otherwise, it uses
        // theme colours derived from the card colour attribute. With a cover, it is transparent,
        // has 8f elevation and shows white text over the filtered cover image.
        if (coverUrl.isNullOrBlank()) {
            cardView.setElevation(0f)
            cardView.ivCover.gone()
            cardView.ivCover.setImageDrawable(null)
            cardView.ivCover.gone()
            if (day.haveBackground() && cardColor == CardColor.DEFAULT) {
                cardView.setCardBackgroundColor(0)
                cardView.setStrokeColor(0)
                cardView.tvBookMark.setImageResource(R.drawable.ic_bookmark_white_24dp)
                cardView.tvTitle.setTextColor(Color.WHITE)
                cardView.tvLeftDays.setTextColor(Color.WHITE)
                cardView.tvLeftDays2.setTextColor(Color.WHITE)
                cardView.tvRecycleNum.setTextColor(Color.WHITE)
                cardView.tvTime.setTextColor(Color.WHITE)
                cardView.tvRemark.setTextColor(Color.WHITE)
            } else {
                cardView.setCardBackgroundColor(cardView.context.getAttrColor(cardColor.attrValue))
                // With the DEFAULT colour the border uses the divider colour. Any other card
                // colour uses its own attribute for both fill and stroke, so the border matches
                // the fill.
                cardView.setStrokeColor(if (cardColor == CardColor.DEFAULT) getAttrColor(R.attr.colorDivider) else getAttrColor(cardColor.attrValue))
                cardView.tvBookMark.setImageDrawable(getAttrDrawable(R.attr.drawableBookmark))
                cardView.tvTitle.setTextColor(getAttrColor(R.attr.colorCardPrimaryText))
                cardView.tvLeftDays.setTextColor(getAttrColor(R.attr.colorCardPrimaryText))
                cardView.tvLeftDays2.setTextColor(getAttrColor(R.attr.colorCardPrimaryText))
                cardView.tvRecycleNum.setTextColor(getAttrColor(R.attr.colorPrimaryText))
                cardView.tvTime.setTextColor(getAttrColor(R.attr.colorPrimaryText))
                cardView.tvRemark.setTextColor(getAttrColor(R.attr.colorPrimaryText))
            }
        } else {
            cardView.setCardBackgroundColor(getColorCompat(com.torvinor.imagepicker.R.color.colorTransparent))
            cardView.setStrokeColor(cardView.context.getAttrColor(R.attr.colorDivider))
            cardView.setElevation(8f)
            cardView.ivCover.visible()
            val loadViewUrl = day.cover_url

            if (loadViewUrl != null) {
                // cover setting is "alpha,blur"
                val cList = day.coverSetting.split(",")
                // Needs at least two comma-separated integers, otherwise the index or toInt
                // throws. Example: "60,10" gives alpha 60 and blur 10, while "60,0" adds no blur
                // step.
                val alpha = cList[0].toInt()
                val blur = cList[1].toInt()
                val mapList = arrayListOf<Transformation<Bitmap>>()
                // Alpha is scaled as a percentage of 255. 60 gives (0.6 * 255).toInt() = 153, a
                // black overlay at that alpha, and 100 gives 255, fully opaque black.
                val color = Color.argb((alpha / 100f * 255).toInt(), 0, 0, 0)
                mapList.add(ColorFilterTransformation(color))
                // A non-zero blur becomes a BlurTransformation: positive values are used as they
                // are and any negative value becomes 1. Transformations run in list order, so the
                // colour filter is applied before the blur.
                if (blur != 0) mapList.add(
                    BlurTransformation(
                        if (blur > 0) blur else 1
                    )
                )
                val options = RequestOptions().transform(MultiTransformation(mapList))
                // Glide loads the cover with both transformations and fades it in using the
                // fade_in animation resource.
                Glide.with(this).load(loadViewUrl).apply(options)
                        .transition(GenericTransitionOptions.with<Drawable>(R.anim.fade_in))
                        .into(ivCover)
            }
            cardView.tvBookMark.setImageResource(R.drawable.ic_bookmark_white_24dp)
            cardView.tvTitle.setTextColor(Color.WHITE)
            cardView.tvLeftDays.setTextColor(Color.WHITE)
            cardView.tvLeftDays2.setTextColor(Color.WHITE)
            cardView.tvRecycleNum.setTextColor(Color.WHITE)
            cardView.tvTime.setTextColor(Color.WHITE)
            cardView.tvRemark.setTextColor(Color.WHITE)
        }

        val titleTextView = tvTitle
        // The title is assembled as styled parts: the title text, then for a reminder a space and
        // an icon, then for a day hidden from the desktop another space and an icon, all joined by
        // setSpannableString.
        val strings = mutableListOf<StyledTextBuilder>()
        val title = day.title.toString()

        StyledTextBuilder(title)
            .also { strings.add(it) }
        if (day.isremind == true) {
            strings.add(StyledTextBuilder(" "))
            val change: Drawable? = titleTextView.context.getDrawableCompat(R.drawable.ic_reminder_grey_16)
            // The icon is tinted white in the same cases where the card text is white (a cover, or
            // a background with the DEFAULT colour), so icon and text always match.
            change?.setTint(if (day.haveCover() || (day.haveBackground() && (day.color_type == CardColor.DEFAULT.code))) Color.WHITE else getAttrColor(R.attr.colorCardPrimaryText))
            change?.let {
                strings.add(StyledTextBuilder("提醒图标").apply { addImage(it) })
            }
        }
        if (day.hide_desktop == true) {
            strings.add(StyledTextBuilder(" "))
            val change: Drawable? = titleTextView.context.getDrawableCompat(R.drawable.ic_eye_close_grey_16dp)
            change?.setTint(if (day.haveCover() || (day.haveBackground() && (day.color_type == CardColor.DEFAULT.code))) Color.WHITE else getAttrColor(R.attr.colorCardPrimaryText))
            change?.let {
                strings.add(StyledTextBuilder("隐藏标签图标").apply { addImage(it) })
            }
        }

        titleTextView.setSpannableString(*strings.toTypedArray())

        val leftDaysView = tvLeftDays
        // The left-days text is bound before the click listener is attached. The listener gets a
        // fresh BooleanRef starting at false, which it keeps across clicks, together with 150L,
        // the activity and the day.
        bindLeftDays(dayDto)
        if (viewModel.loading) {
            leftDaysView.setOnClickListener(null)
        } else {
            val isToday = Ref.BooleanRef()
            isToday.element = false
            leftDaysView.setOnClickListener(DayTypeClickListener(leftDaysView, isToday, 150L, this, dayDto))
        }

        val recycleNum = tvRecycleNum.tvRecycleNum
        val recycleEndNum = day.recycle_end_num
        // An end count takes precedence over an end date. Example: recycle_end_num = 3 appends a
        // newline and the end-count format with "3". Otherwise a non-blank recycle_end_date is
        // reformatted as yyyy/MM/dd after a newline, and with neither the text stays empty.
        val recycleEndStr = if (recycleEndNum != null && day.recycle_end_num != 0) {
            "\n" + getString(R.string.module_day_modify_recycle_end_num_format, "${day.recycle_end_num ?: 1}")
        } else if (day.recycle_end_date != null && !day.recycle_end_date!!.isBlank()) {
            "\n" + getString(R.string.module_day_modify_recycle_end_date_format, AppUtils.formatDate(day.recycle_end_date!!, "yyyy/MM/dd"))
        } else {
            ""
        }

        val invoke = RecycleSuffixLambda(day).invoke()
        var recycleTips = StringBuilder()
        // Recycle type ordinals 1 to 4 pick the year, month, week or day format, filled with
        // recycle_num or 1 when it is null. Any other ordinal contributes nothing. Example:
        // ordinal 2 with recycle_num 3 gives the month format with "3", then the
        // RecycleSuffixLambda text, a space, the recycle label, a space and the end text.
        recycleTips.append(when (day.recycle.toRecycleType().ordinal) {
            1 -> getString(R.string.module_day_modify_recycle_year_format, "${day.recycle_num ?: 1}")
            2 -> getString(R.string.module_day_modify_recycle_month_format, "${day.recycle_num ?: 1}")
            3 -> getString(R.string.module_day_modify_recycle_week_format, "${day.recycle_num ?: 1}")
            4 -> getString(R.string.module_day_modify_recycle_day_format, "${day.recycle_num ?: 1}")
            else -> ""
        })
        recycleTips.append(invoke).append(" ").append(getString(R.string.module_day_modify_recycle)).append(" ")
                .append(recycleEndStr)

        recycleNum.text = "$recycleTips"

        val timeView = tvTime
        bindDateRange(dayDto)
        val isLunar = Ref.BooleanRef()
        isLunar.element = false
        // Clicking the date block goes through LunarToggleClickListener, which gets its own
        // BooleanRef starting at false and the same 150L value as the left-days listener.
        timeView.setOnClickListener(LunarToggleClickListener(timeView, isLunar, 150L, this, dayDto))

        val editText = tvRemark
        if (day.remark.isBlank()) {
            editText.tvRemark.gone()
        }
        // The old watcher is removed before setText and the new one added after it, so filling in
        // the text fires neither watcher. Otherwise setText would trigger a stale
        // RemarkTextWatcher.
        remarkWatcher?.let { editText.removeTextChangedListener(it) }
        remarkWatcher = null
        editText.setText(day.remark)
        editText.setupEditText()
        // A remark longer than 20 characters is centered vertically only; a shorter one is
        // centered on both axes.
        if (day.remark.length > 20) {
            editText.gravity = Gravity.CENTER_VERTICAL
        } else {
            editText.gravity = Gravity.CENTER
        }
        remarkWatcher = RemarkTextWatcher(day).also { editText.addTextChangedListener(it) }
        val wrapLayout = flexboxLayout

        // Chips are rebuilt from scratch on each bind, so clearing first avoids duplicates after a
        // rebind.
        wrapLayout.removeAllViews()

        val addTagViewLambda = AddTagViewLambda(wrapLayout, this, day, tags, dayDto)

        // Tag names are used below to detect age, anniversary, memorial and light-state days,
        // alongside the lowercased title.
        val list = tags.map { it.name }

        // The reminder chip always comes first, before any generated or user tags.
        if (day.isremind == true) addTagViewLambda.invoke(day.reminder_time.toString())

        // With auto-tagging off, no generated tags are added. The reminder tag and the day's own
        // tags still appear.
        val autoGenerateTag = Repositories.instance.getSettingsDao().loadAppShare().autoGenerateDayTag == true
        val lowTitle = day.title.lowercase(LocaleUtils.getLocale())
        if (autoGenerateTag) {
            // Only the first matching case runs: a non-zero day type adds only its type label;
            // otherwise the age, anniversary and memorial checks follow in that order. The
            // memorial case also catches any day that recurs yearly every one year but matched
            // neither age nor anniversary.
            when {
                dayDto.type != 0 -> {
                    addTagViewLambda.invoke(getTypeLabel(dayDto, wrapLayout.context))
                }
                lowTitle.isAgeTitle() || list.hasAgeTag() -> {
                    // The year is bumped when the day recurs yearly every one year and months or
                    // days remain. Example: totals of 29 y 3 m 0 d give an age tag of 30.
                    var diffYear = dayDto.totalDifferYearMonthDay?.year ?: 0L
                    val diffMonth = dayDto.totalDifferYearMonthDay?.month ?: 0L
                    val diffDay = dayDto.totalDifferYearMonthDay?.day ?: 0L
                    if (day.recycle == 1 && day.recycle_num == 1 && (diffMonth != 0L || diffDay != 0L)) {
                        diffYear++
                    }
                    addTagViewLambda.invoke(wrapLayout.context.getString(R.string.module_app_age_year_format, "$diffYear"))

                    // The anniversary-name tag is added only for a Chinese locale.
                    if (LocaleUtils.isChinese()) {
                        addTagViewLambda.invoke(DateUtil.getAnniversaryName(diffYear))
                    }

                    val calendarTarget = Calendar.getInstance()
                    // target_time must parse. A null result from parseDate throws at the !!.
                    calendarTarget.time = AppUtils.parseDate(day.target_time)!!
                    addTagViewLambda.invoke(DateValue(calendarTarget.time).toTagText(this))
                    // Calendar.MONTH counts from zero, so 1 is added before the month and day are
                    // passed to getConstellation.
                    val month1 = calendarTarget[Calendar.MONTH] + 1
                    val day1 = calendarTarget[Calendar.DAY_OF_MONTH]
                    addTagViewLambda.invoke(DateUtil.getConstellation(wrapLayout.context, month1, day1))
                }
                lowTitle.isAnniversaryTitle() || list.hasAnniversaryTag() -> {
                    var diffYear = dayDto.totalDifferYearMonthDay?.year ?: 0L
                    val diffMonth = dayDto.totalDifferYearMonthDay?.month ?: 0L
                    val diffDay = dayDto.totalDifferYearMonthDay?.day ?: 0L
                    if (day.recycle == 1 && day.recycle_num == 1 && diffMonth != 0L || diffDay != 0L) {
                        diffYear++
                    }
                    // Tags appear for a yearly, every-one-year day, or for an exact whole number
                    // of years above 1. Example: a non-recurring day with totals of 5 y 0 m 0 d
                    // gets the anniversary format with "5" ("5th" in English) plus the anniversary
                    // name.
                    if (day.recycle == 1 && day.recycle_num == 1 || diffMonth == 0L && diffDay == 0L && diffYear > 1L) {
                        val yearStr = if (LocaleUtils.isEnglish()) diffYear.toOrdinalString() else diffYear.toString()
                        addTagViewLambda.invoke(wrapLayout.context.getString(R.string.module_day_anniversary_format, yearStr))
                        addTagViewLambda.invoke(DateUtil.getAnniversaryName(diffYear))
                    }
                }
                // Uses the same year bump as the age case, but adds only the anniversary-format
                // tag, with no name tag.
                lowTitle.isMemorialTitle() || list.hasMemorialTag() || (day.recycle == 1 && day.recycle_num == 1) -> {
                    var diffYear = dayDto.totalDifferYearMonthDay?.year ?: 0L
                    val diffMonth = dayDto.totalDifferYearMonthDay?.month ?: 0L
                    val diffDay = dayDto.totalDifferYearMonthDay?.day ?: 0L
                    if (day.recycle == 1 && day.recycle_num == 1 && (diffMonth != 0L || diffDay != 0L)) {
                        diffYear++
                    }
                    if (day.recycle == 1 && day.recycle_num == 1 || diffMonth == 0L && diffDay == 0L && diffYear > 1L) {
                        val yearStr = if (LocaleUtils.isEnglish()) diffYear.toOrdinalString() else diffYear.toString()
                        addTagViewLambda.invoke(wrapLayout.context.getString(R.string.module_day_anniversary_format, yearStr))
                    }
                }
            }
            // The end-of-recurrence progress chip is added only when auto-tagging is on, after any
            // generated tags.
            if (dayDto.endRecycleProcess.isNotBlank()) addTagViewLambda.invoke(dayDto.endRecycleProcess.toString())
        }
        // The user's own tags are always added last, whatever the auto-tag setting.
        tags.forEach {
            addTagViewLambda.invoke(it.name)
        }

        // With at least one chip the chip area gets a 24 dp bottom margin; with none it gets 8 dp.
        if (wrapLayout.flexboxLayout.childCount > 0) {
            wrapLayout.flexboxLayout.setMargins(bottom = dp2px(24f))
        } else {
            wrapLayout.flexboxLayout.setMargins(bottom = dp2px(8f))
        }

        // A light-state title or tag is passed to setLightState on the window on every bind.
        val isLightState = lowTitle.isLightStateTitle() || list.hasLightStateTag()

        this.window.setLightState(isLightState)

        // For a top-pinned day the bookmark is handled by ImageRefreshRunnable after 290 ms.
        // Otherwise the bookmark is removed.
        if (day.istop == true) {
            val handler = Handler()
            val imageRefreshRunnable = ImageRefreshRunnable(tvBookMark)
            handler.postDelayed(imageRefreshRunnable, 290.toLong())
        } else {
            tvBookMark.gone()
        }

        val createTimeView = tvCreateTime
        val sbTime = StringBuilder()
        sbTime.append(getString(R.string.module_user_info_create_time))
        val time = AppUtils.formatDate(day.create_time, "yyyy/MM/dd HH:mm")
        sbTime.append(time)
        createTimeView.text = sbTime.toString()

        // The create-time text turns white only when there is a background image.
        if (day.haveBackground()) {
            createTimeView.setTextColor(Color.WHITE)
        }

        // The runnable starts 300 ms after binding. It shows the first view at once and each later
        // one index * 60 ms after that. Example: five views appear at 300, 360, 420, 480 and 540
        // ms. The list follows the same rules used above to hide the views, so views set to gone
        // and an empty chip area are never revealed.
        val handler = Handler()
        // reveal the visible views one after another
        val r = Runnable {
            val list = mutableListOf<View?>()
            list.add(tvTitle)
            list.add(tvLeftDays)
            if (viewModel.dayVO.isPeriod) {
                list.add(tvLeftDays2)
            }
            if (entity.recycle != 0) {
                list.add(tvRecycleNum)
            }
            list.add(tvTime)
            if (entity.remark.isNotBlank()) {
                list.add(tvRemark)
            }
            if (flexboxLayout.childCount > 0) {
                list.add(flexboxLayout)
            }
            val views = list.toTypedArray()
            if (views.isNotEmpty()) {
                views[0]?.setVisibility(View.VISIBLE)
                for (index in 1 until views.size) {
                    val handler = Handler()
                    handler.postDelayed(ShowViewRunnable(views[index]), index * 60L)
                }
            }
        }
        handler.postDelayed(r, 300)
    }

    /**
     * Runs once, from beforeViewAttach. A full day emission rebinds the toolbar and the card. A
     * refresh updates widgets and notifications and then goes through onBackPressed, so the result
     * is set before leaving. A non-null day event rebinds only the two text blocks, with the left
     * days first.
     */
    fun initObserver() {
        viewModel.dayLiveData.observe(this, Observer {
            setupToolbar()
            bindViews()
        })
        // Both position streams use the same LifecycleProvider and BackPressObserver pairing, each
        // with new instances.
        viewModel.dayPositionLiveData.observe(LifecycleProvider(this), BackPressObserver(this))
        viewModel.dayPositionEvent.observe(LifecycleProvider(this), BackPressObserver(this))
        viewModel.refreshLiveData.observe(LifecycleProvider(this), Observer  {
            AppData.context.refreshWidgets()
            AppData.context.refreshNotification()

            onBackPressed()
        })

        viewModel.dayEventLiveData.observe(this, Observer  {
            if (it != null) {
                bindLeftDays(it)
                bindDateRange(it)
            }
        })
    }

    /**
     * The display unit comes from viewModel.dayVO, not from dayVo, so the argument supplies only
     * the numbers. The result is an optional direction prefix followed by number-and-unit pairs in
     * one spannable string, and tvLeftDays2 gets the period text for periods.
     */
    fun bindLeftDays(dayVo: DayVO) {
        val format = viewModel.dayVO.entity.left_day_format
        val day = dayVo.entity
        val diffDay = dayVo.differDays

        val strings = mutableListOf<StyledTextBuilder>()

        // Appends the value with its size span and the number typeface, then a space, the unit
        // string and another space. With padZero, single-digit values get a leading zero, for
        // example 7 becomes "07".
        fun addValueWithSpan(value: Long, sp: Int, @StringRes formatRes: Int, padZero: Boolean = false) {
            val dbValue = if (padZero && value < 10) {
                "0$value"
            } else {
                value.toString()
            }
            val valueText = StyledTextBuilder(dbValue)
            valueText.spans.add(AbsoluteSizeSpan(sp, true))
            valueText.addTypeface(typeface)
            strings.add(valueText)
            strings.add(StyledTextBuilder(" "))
            strings.add(StyledTextBuilder(getString(formatRes)))
            strings.add(StyledTextBuilder(" "))
        }
        when {
            // The number of fields shown sets the size, and seconds are always shown. Example: 0 d
            // 2 h 5 m 9 s gives sum = 0 + 1 (hours) + 1 (minutes) + 1 (seconds) = 3, so size 40
            // and "02 h 05 m 09 s". Seconds alone give 72, and any whole day gives 4 fields and
            // 36.
            format == LEFT_DAY_UNIT.DAY_HOR_MIN_SEC.code -> {
                val maxDuration = dayVo.getDifferDaysHorMinSec()
                val differStr = getDifferDayPrefix(Calendar.getInstance(), dayVo.endDate, dayVo.isPeriod)
                if (differStr.isNotBlank()) {
                    strings.add(StyledTextBuilder("$differStr "))
                }
                var sum = if (maxDuration.day > 0) 1 else 0
                if (maxDuration.hor > 0 || maxDuration.day > 0) sum++
                if (maxDuration.min > 0 || maxDuration.hor > 0 || maxDuration.day > 0) sum++
                sum++
                val size = when (sum) {
                    1 -> 72
                    2 -> 64
                    3 -> 40
                    else -> 36
                }
                val unitDay = if (maxDuration.day > 1) R.string.module_num_format_day_plural else R.string.module_num_format_day_singular
                if (maxDuration.day > 0) {
                    addValueWithSpan(maxDuration.day, size, unitDay)
                }

                if (maxDuration.hor > 0 || maxDuration.day > 0) {
                    addValueWithSpan(maxDuration.hor, size, R.string.module_num_format_hour_singular, true)
                }
                if (maxDuration.min > 0 || maxDuration.hor > 0 || maxDuration.day > 0) {
                    addValueWithSpan(maxDuration.min, size, R.string.module_num_format_minute_singular, true)
                }
                addValueWithSpan(maxDuration.sec, size, R.string.module_num_format_second_singular, true)
            }
            // Also taken whenever differDays is 0, whatever the format. The count comes from
            // diff4D: zero on a non-period day shows the localized today text at 64 without the
            // number typeface; any other value shows its absolute value at 72. The prefix is
            // computed from the signed value. Example: -12 shows "12" with the plural day unit.
            format == LEFT_DAY_UNIT.DAY.code || diffDay == 0L -> {
                val localDiffDay = dayVo.diff4D
                val differStr = getDifferDayPrefixByDays(localDiffDay, isPeriod = !day.end_time.isNullOrBlank())
                if (differStr.isNotBlank()) {
                    strings.add(StyledTextBuilder("$differStr "))
                }
                val dayCount = if (localDiffDay == 0L && !dayVo.isPeriod) {
                    getString(R.string.today)
                } else {
                    abs(localDiffDay).toString()
                }
                val dayCountText = StyledTextBuilder(dayCount)
                if (localDiffDay != 0L) {
                    dayCountText.addTypeface(typeface)
                    dayCountText.addAbsoluteSize(72, true)
                } else {
                    dayCountText.addAbsoluteSize(64, true)
                }
                strings.add(dayCountText)
                strings.add(StyledTextBuilder(" "))

                strings.add(StyledTextBuilder(if (abs(localDiffDay) > 1) getString(R.string.module_num_format_day_plural) else getString(R.string.module_num_format_day_singular)))
            }
            // This is the case for a null format too. The count of non-zero fields picks the size:
            // 1 gives 72, 2 gives 64, otherwise 40. Example: 1 y 0 m 15 d gives two fields, size
            // 64, "1 year 15 days". Days are shown when they are positive, or when years and
            // months are both zero, even if the days are zero as well.
            format == null || format == LEFT_DAY_UNIT.YEAR_MONTH_DAY.code -> {
                val differStr = getDifferDayPrefixByDays(diffDay, isPeriod = dayVo.isPeriod)
                if (differStr.isNotBlank()) {
                    strings.add(StyledTextBuilder("$differStr "))
                }
                val differDays = dayVo.diff4YMD
                val year = differDays.component1()
                val month = differDays.component2()
                val days = differDays.component3()
                var i = if (year > 0) 1 else 0
                if (month > 0) ++i
                if (days > 0) ++i
                val textSize = when (i) {
                    1 -> 72
                    2 -> 64
                    else -> 40
                }
                if (year > 0) {
                    addValueWithSpan(year, textSize, if (year > 1) R.string.module_num_format_year_plural else R.string.module_num_format_year_singular)
                }
                if (month > 0) {
                    addValueWithSpan(month, textSize, if (month > 1) R.string.module_num_format_month_plural else R.string.module_num_format_month_singular)
                }
                val isOnlyDay = year == 0L && month == 0L
                if (isOnlyDay || (!isOnlyDay && days > 0)) {
                    addValueWithSpan(days, textSize, if (days > 1) R.string.module_num_format_day_plural else R.string.module_num_format_day_singular)
                }
            }
            // Months are always shown, even zero. Example: 2 y 0 m has one non-zero field, so size
            // 72 with "2 years 0 months". With both non-zero the size is 64.
            format == LEFT_DAY_UNIT.YEAR_MONTH.code -> {
                val differStr = getDifferDayPrefixByDays(diffDay, isPeriod = dayVo.isPeriod)
                if (differStr.isNotBlank()) {
                    strings.add(StyledTextBuilder("$differStr "))
                }
                val differDays = dayVo.diff4YMD
                val year = differDays.component1()
                val month = differDays.component2()
                var i = if (year > 0) 1 else 0
                if (month > 0) ++i
                val textSize = if (i != 1) 64 else 72
                if (year > 0) {
                    addValueWithSpan(year, textSize, if (year > 1) R.string.module_num_format_year_plural else R.string.module_num_format_year_singular)
                }
                addValueWithSpan(month, textSize, if (month > 1) R.string.module_num_format_month_plural else R.string.module_num_format_month_singular)
            }
            // Only the year component is shown, at 72, with the plural unit above 1.
            format == LEFT_DAY_UNIT.YEAR.code -> {
                val differStr = getDifferDayPrefixByDays(diffDay, isPeriod = day.end_time.isNullOrBlank().not())
                if (differStr.isNotBlank()) {
                    strings.add(StyledTextBuilder("$differStr "))
                }
                val differDays = dayVo.diff4YMD
                val year = differDays.component1()
                addValueWithSpan(year, 72, if (year > 1) R.string.module_num_format_year_plural else R.string.module_num_format_year_singular)
            }
            // Uses the fourth component of diff4YMD, not the second one that the year-month
            // layouts read as months.
            format == LEFT_DAY_UNIT.MONTH.code -> {
                val differStr = getDifferDayPrefixByDays(diffDay, isPeriod = day.end_time.isNullOrBlank().not())
                if (differStr.isNotBlank()) {
                    strings.add(StyledTextBuilder("$differStr "))
                }
                val differDays = dayVo.diff4YMD
                val month = differDays.component4()
                addValueWithSpan(month, 72, if (month > 1) R.string.module_num_format_month_plural else R.string.module_num_format_month_singular)
            }
            // Splits the absolute day count into weeks and remaining days and always shows both.
            // Example: 23 gives 3 weeks 2 days, and 7 gives 1 week 0 days.
            format == LEFT_DAY_UNIT.WEEK_DAY.code -> {
                val days = dayVo.diff4D
                val differStr = getDifferDayPrefixByDays(days, isPeriod = day.end_time.isNullOrBlank().not())
                if (differStr.isNotBlank()) {
                    strings.add(StyledTextBuilder("$differStr "))
                }
                val week = abs(days) / 7
                addValueWithSpan(week, 72, if (week > 1) R.string.module_num_format_week_plural else R.string.module_num_format_week_singular)
                val restDays = abs(days) % 7
                addValueWithSpan(restDays, 72, if (restDays > 1) R.string.module_num_format_day_plural else R.string.module_num_format_day_singular)
            }
            // The prefix comes from differDays while the count comes from diff4D. Leftover days
            // are dropped: 13 gives 1 week.
            format == LEFT_DAY_UNIT.WEEK.code -> {
                val days = dayVo.diff4D
                val differStr = getDifferDayPrefixByDays(diffDay, isPeriod = day.end_time.isNullOrBlank().not())
                if (differStr.isNotBlank()) {
                    strings.add(StyledTextBuilder("$differStr "))
                }
                val week = abs(days) / 7
                addValueWithSpan(week, 72, if (week > 1) R.string.module_num_format_week_plural else R.string.module_num_format_week_singular)
            }
        }

        tvLeftDays.setSpannableString(*strings.toTypedArray())

        // Only periods write the second line. For other days tvLeftDays2 is not revealed.
        if (dayVo.isPeriod) {
            tvLeftDays2.text = dayVo.getPeriodText()
        }
    }

    /**
     * Writes up to three lines into tvTime: start, time passed, and end. If either raw date string
     * is blank, only the start date is shown and the method returns early.
     */
    @SuppressLint("SetTextI18n")
    fun bindDateRange(dayVo: DayVO) {
        val typeStart = getString(R.string.module_main_date_start)
        val typePassed = getString(R.string.module_main_date_pass)
        val typeArrive = getString(R.string.module_main_date_arrive)
        // solarLunarStartDate holds a "solar,lunar" pair: islunar selects the second entry,
        // otherwise the first. A blank pair falls back to startDateStr.
        val strStartDate = if (dayVo.solarLunarStartDate.isNotBlank()) {
            val solarLunar = dayVo.solarLunarStartDate.split(",")
            if (dayVo.entity.islunar) {
                solarLunar[1]
            } else {
                solarLunar[0]
            }
        } else {
            dayVo.startDateStr
        }

        val strEndDate = if (dayVo.solarLunarEndDate.isNotBlank()) {
            val solarLunar = dayVo.solarLunarEndDate.split(",")
            if (dayVo.entity.islunar) {
                solarLunar[1]
            } else {
                solarLunar[0]
            }
        } else {
            dayVo.endDateStr
        }

        // This check looks at the plain date strings, even when solar and lunar pairs were used
        // above.
        if (dayVo.startDateStr.isBlank() || dayVo.endDateStr.isBlank()) {
            tvTime.text = strStartDate
            return
        }
        val dateRangeStr1 = typeStart + "：" + strStartDate

        val dateRangeStr2 = if (dayVo.isPeriod) {
            // the left-days text without its leading prefix
            val content = tvLeftDays.getContent()
            // Depends on tvLeftDays already being bound for this day, which is why each caller
            // runs bindLeftDays first. If the text has no space, indexOf returns -1 and the
            // substring starts at 0, giving the whole text.
            content.substring(tvLeftDays.getContent().indexOf(" ") + 1)
        } else {
            // total passed time in the day's own display unit
            val data = AppData.context
            // DiffDayFormatter appends each value and unit to resultRef.element. Its third
            // argument is true exactly when an earlier unit was already appended in the same case,
            // and the fourth is passed only for hours, minutes and seconds.
            val entity = dayVo.entity
            val totalDifferDays = dayVo.totalDifferDays
            val resultRef = Ref.ObjectRef<String>()
            resultRef.element = ""
            val formatter = DiffDayFormatter(resultRef, data)
            val format = entity.left_day_format
            when {
                // The time passed is measured from startDate to the current moment, not taken from
                // stored totals, so it changes on each per-second rebind.
                format == LEFT_DAY_UNIT.DAY_HOR_MIN_SEC.code -> {
                    val duration = DateUtil.diffDayHourMinSec(dayVo.startDate.time, Calendar.getInstance().time)
                    val day = duration.day
                    val hor = duration.hor
                    val min = duration.min
                    val sec = duration.sec
                    if (day > 0L) {
                        formatter.invoke(day, if (day > 1L) R.string.module_num_format_day_plural else R.string.module_num_format_day_singular)
                    }
                    if (hor > 0L || day > 0L) {
                        formatter.invoke(hor, R.string.module_num_format_hour_singular, day > 0L, true)
                    }
                    if (min > 0L || hor > 0L || day > 0L) {
                        formatter.invoke(min, R.string.module_num_format_minute_singular, day > 0L || hor > 0L, true)
                    }
                    formatter.invoke(sec, R.string.module_num_format_second_singular, day > 0L || hor > 0L || min > 0L, true)
                }
                // A zero total shows the localized today text; any other total shows its absolute
                // value. The plural unit is used only when the absolute total is above 1. Example:
                // -12 gives "12" with the plural unit.
                format == LEFT_DAY_UNIT.DAY.code || totalDifferDays == 0L -> {
                    val dayText = if (totalDifferDays == 0L) data.getString(R.string.today) else "${abs(totalDifferDays)}"
                    val dayRes = if (abs(totalDifferDays) > 1L) R.string.module_num_format_day_plural else R.string.module_num_format_day_singular
                    if (totalDifferDays != 1L && totalDifferDays != 0L) {
                        resultRef.element = resultRef.element + dayText + ' ' + data.getString(dayRes)
                    } else {
                        resultRef.element = resultRef.element + dayText + data.getString(dayRes)
                    }
                }
                // A null format uses year/month/day as well. Days are shown when positive or when
                // years and months are both zero, following the same rule as bindLeftDays.
                format == null || format == LEFT_DAY_UNIT.YEAR_MONTH_DAY.code -> {
                    val totalDiff4YMD = dayVo.totalDiff4YMD
                    val year = totalDiff4YMD.component1()
                    val month = totalDiff4YMD.component2()
                    val day = totalDiff4YMD.component3()
                    if (year > 0L) {
                        formatter.invoke(year, if (year > 1L) R.string.module_num_format_year_plural else R.string.module_num_format_year_singular)
                    }
                    if (month > 0L) {
                        formatter.invoke(month, if (month > 1L) R.string.module_num_format_month_plural else R.string.module_num_format_month_singular, year > 0L)
                    }
                    val isOnlyDay = year == 0L && month == 0L
                    if (isOnlyDay || (!isOnlyDay && day > 0L)) {
                        formatter.invoke(day, if (day > 1L) R.string.module_num_format_day_plural else R.string.module_num_format_day_singular, year > 0L || month > 0L)
                    }
                }
                format == LEFT_DAY_UNIT.YEAR_MONTH.code -> {
                    val totalDiff4YMD = dayVo.totalDiff4YMD
                    val year = totalDiff4YMD.component1()
                    val month = totalDiff4YMD.component2()
                    if (year > 0L) {
                        formatter.invoke(year, if (year > 1L) R.string.module_num_format_year_plural else R.string.module_num_format_year_singular)
                    }
                    formatter.invoke(month, if (month > 1L) R.string.module_num_format_month_plural else R.string.module_num_format_month_singular, year > 0L)
                }
                format == LEFT_DAY_UNIT.YEAR.code -> {
                    val year = dayVo.totalDiff4YMD.component1()
                    formatter.invoke(year, if (year > 1L) R.string.module_num_format_year_plural else R.string.module_num_format_year_singular)
                }
                format == LEFT_DAY_UNIT.MONTH.code -> {
                    val month = dayVo.totalDiff4YMD.component4()
                    formatter.invoke(month, if (month > 1L) R.string.module_num_format_month_plural else R.string.module_num_format_month_singular)
                }
                // The result is still empty here, so prepending the prefix leaves it followed by a
                // single space. Example: 23 days gives the prefix, "3" weeks and "2" days.
                format == LEFT_DAY_UNIT.WEEK_DAY.code -> {
                    val prefix = data.getDifferDayPrefixByDays(totalDifferDays, isPeriod = dayVo.isPeriod)
                    if (prefix.isNotBlank()) {
                        resultRef.element = prefix + " " + resultRef.element
                    }
                    val week = abs(totalDifferDays) / 7
                    val restDays = abs(totalDifferDays) % 7
                    val restDaysRes = if (restDays > 1L) R.string.module_num_format_day_plural else R.string.module_num_format_day_singular
                    formatter.invoke(week, if (week > 1L) R.string.module_num_format_week_plural else R.string.module_num_format_week_singular)
                    formatter.invoke(restDays, restDaysRes, true)
                }
                // The prefix here checks end_time rather than isPeriod. Leftover days are dropped.
                format == LEFT_DAY_UNIT.WEEK.code -> {
                    val prefix = data.getDifferDayPrefixByDays(totalDifferDays, isPeriod = !entity.end_time.isNullOrBlank())
                    if (prefix.isNotBlank()) {
                        resultRef.element = prefix + " " + resultRef.element
                    }
                    val week = abs(totalDifferDays) / 7
                    formatter.invoke(week, if (week > 1L) R.string.module_num_format_week_plural else R.string.module_num_format_week_singular)
                }
            }
            resultRef.element
        }
        val dateRangeStr3 = typePassed + "：" + dateRangeStr2

        val dateRangeStr5 = typeArrive + "：" + strEndDate
        tvTime.text = dateRangeStr1 + "\n" + dateRangeStr3 + "\n" + dateRangeStr5
    }
    /**
     * Every case except 99 ignores results other than RESULT_OK; 99 instead leaves the screen
     * unless the result is OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            requestUpdate -> {
                if (resultCode != Activity.RESULT_OK) return
                viewModel.loadDayInfo()
            }
            requestReload -> {
                if (resultCode != Activity.RESULT_OK) return
                viewModel.loadDayInfo()
            }
            requestFinish -> {
                if (resultCode != Activity.RESULT_OK) return
                // The day change is announced first, and the screen closes 300 ms later through
                // onBackPressed, which also sets the result.
                notifyDayChanged()
                val handler = Handler()
                handler.postDelayed(Runnable {
                    onBackPressed()
                }, 300)
            }
            ImagePicker.REQUEST_IMAGE -> {
                if (resultCode != Activity.RESULT_OK) return
                // Expects data to carry a List<String> under REQUEST_OUTPUT. An empty list changes
                // nothing, and only the first path is used.
                val output = data?.getSerializableExtra(ImagePicker.REQUEST_OUTPUT) as List<String>
                if (output.isNotEmpty()) {
                    val imagePath = output.first()
                    // The chosen path goes to UpdateImageCoroutine2 through launch under the name
                    // "updateImage", with ClearCoverCoroutine passed as the second block.
                    viewModel.launch("updateImage", { viewModel.UpdateImageCoroutine2(imagePath) }, { viewModel.ClearCoverCoroutine() })
                }
            }
            99 -> {
                if (resultCode != Activity.RESULT_OK) onBackPressed()
            }
            else -> {

            }
        }
    }

    //region override function
    override fun onBackPressed() {
        // The entity is captured at the moment of the back press and its remark is refreshed only
        // when non-blank. Next the result is set, then the views are hidden, and only then does
        // the activity finish. The chip area is hidden here even when it has no chips.
        val dayRef = Ref.ObjectRef<DayDTO>()
        dayRef.element = viewModel.dayVO.entity
        if (dayRef.element.remark.isNotBlank()) {
            viewModel.launchTask("refreshRemark") { viewModel.refreshRemarkCoroutine(dayRef.element) }
        }
        // The first access to resultIntent builds it from the dayVO object and pageIndex of that
        // moment. If viewModel.dayVO is later replaced by a new object, the intent still holds the
        // earlier one.
        setResult(Activity.RESULT_OK, resultIntent)

        val list = mutableListOf<View>()
        list.add(tvTitle)
        list.add(tvLeftDays)
        if (viewModel.dayVO.isPeriod) {
            list.add(tvLeftDays2)
        }
        if (viewModel.dayVO.entity.recycle != 0) {
            list.add(tvRecycleNum)
        }
        list.add(tvTime)
        if (viewModel.dayVO.entity.remark.isNotBlank()) {
            list.add(tvRemark)
        }
        list.add(flexboxLayout)
        val views = list.toTypedArray()
        invisible(*views)
        super.onBackPressed()
    }

    //endregion
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvent(event: BusEvent<Any>) {
        // Delivered on the main thread because of ThreadMode.MAIN. Only COUNT_DOWN_SECOND does
        // anything, and only for a left_day_format of 4. The left days are rebound before the date
        // range because the period text in bindDateRange reads tvLeftDays.
        when (event.code) {
            BusEvent.EventCode.COUNT_DOWN_SECOND.code -> {
                if (viewModel.dayVO.entity.left_day_format != 4) {
                    return
                }
                bindLeftDays(viewModel.dayVO)
                bindDateRange(viewModel.dayVO)
            }
            else -> {
            }
        }
    }

    //region lifecycle
    override fun onDestroy() {
        // Unregistering here balances the registration made in beforeViewAttach.
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * A null intent is ignored. The new intent is handed to loadDay but not stored with setIntent,
     * so intent still returns the one the activity was started with.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return
        loadDay(intent)
    }
    //endregion

    private val resultIntent by lazy {
        // Holds the day under "entity" and the list position under "position", the same keys
        // loadDay reads.
        Intent().apply {
            putExtra("entity", viewModel.dayVO)
            putExtra("position", viewModel.pageIndex)
        }
    }

    companion object {
        /**
         * Returns the lazily built result intent, so the first call fixes which dayVO object it
         * carries.
         */
        @JvmStatic
        fun getResultIntent(activity: DayPreviewAy): Intent {
            return activity.resultIntent
        }

        /**
         * A day with a background uses the toolbar share variant, otherwise the card variant. Both
         * are built around one SaveShareImageLambda for this activity.
         */
        @JvmStatic
        fun showShareMenu(activity: DayPreviewAy, day: DayDTO) {
            val saveShareImageLambda = SaveShareImageLambda(activity)
            val shareCardLambda = ShareCardLambda(activity, saveShareImageLambda, day)
            val shareToolbarCardLambda = ShareToolbarCardLambda(activity, saveShareImageLambda, day)
            if (day.haveBackground()) {
                shareToolbarCardLambda.invoke()
            } else {
                shareCardLambda.invoke()
            }
        }

    }
}
