/*
 * Builds viewModel.dayVO in beforeViewAttach, from the "day" extra or a fresh DayDTO, and
 * registers the observers. afterViewAttach fills the views from that entity and gives each row a
 * listener class. The listeners receive this activity and the same entity, and they call back into
 * the public refresh, update and load methods here. A saveResult or loadResult value runs
 * checkDataSuccessJob and then finishes with the result. onActivityResult takes the picked image
 * and the chosen tags.
 */
package com.torvinor.remember.ui.day.modify

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import app.color.CardColor
import app.color.RecycleType
import app.calendar.events.getLunarDateStrV3
import app.calendar.events.getSunDateStr
import app.day.modify.listener.*
import app.day.preview.vm.checkDataSuccessJob
import app.day.preview.vm.clearImage
import app.day.preview.vm.updateImage
import app.ktx.gone
import app.ktx.toRecycleType
import app.ktx.visible
import app.util.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import com.google.android.flexbox.FlexboxLayout
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.center.views.MDInputView
import com.torvinor.countdownday.R
import com.torvinor.imagepicker.ImagePicker
import com.torvinor.metro.annotatoin.Station
import com.torvinor.remember.ui.discover.list.DayModifyVm
import com.torvinor.remember.views.datepicker.DatePickerMD2Dialog
import com.torvinor.remember.views.datepicker.DatePickerMD2DialogV2
import com.torvinor.remember.views.datepicker.LunarDatePickerMD2Dialog
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.getEndCalendar
import com.torvinor.repository.entity.dto.getRecycleEndCalendar
import com.torvinor.repository.entity.dto.getTargetCalendar
import com.torvinor.repository.entity.dto.haveBackground
import com.torvinor.repository.entity.dto.haveCover
import com.torvinor.repository.entity.dto.isHaveEndRecycleDate
import com.torvinor.repository.entity.dto.isHaveEndRecycleNum
import com.torvinor.repository.entity.vo.DayVO
import com.torvinor.ui.widget.SimpleView
import com.torvinor.ui.widget.ToolBarPro
import common.ktx.view.getAttrColor
import common.util.ktx.showToast
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import kotlin.jvm.internal.Ref
import java.lang.ref.WeakReference
import java.util.Calendar
import util.android.ext.getViewModel

/**
 * Creates a day (no "day" extra) or edits the given one; the "tagIds" extra preselects labels and
 * "templateType" (0 birthday, 1 count up, 2 period) presets a new day. Saving returns RESULT_OK
 * with the "position" it was opened with.
 */
@Station(path = "/day/modify")
class DayModifyAy : BaseViewActivity() {

    val viewModel: DayModifyVm by lazy { getViewModel(DayModifyVm::class.java) }

    /**
     * Matched in onActivityResult. Were it equal to ImagePicker.REQUEST_IMAGE, the image branch,
     * listed first, would take the result.
     */
    val requestTagCode = 1

    /**
     * Stays -1 when no "position" is passed, and is echoed back in the saved result.
     */
    private var listPosition = -1

    override fun getLayoutResID(): Int = R.layout.activity_day_modify

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        // A missing extra, or one that is not a DayVO, gives null and so a new day.
        val dayVO = intent.getSerializableExtra("day") as? DayVO
        viewModel.dayVO = dayVO ?: DayVO(DayDTO())
        // Snapshot of the entity taken before any view or listener can change it.
        viewModel.oldDayDTO = viewModel.dayVO.entity.copy()
        listPosition = intent.getIntExtra("position", -1)
        // The "tagIds" extra wins. Otherwise the edited day's tag ids are joined with commas, and
        // a new day with no extra gets "".
        viewModel.tagIds = intent.getStringExtra("tagIds") ?: dayVO?.tags?.joinToString(",") { it.id } ?: ""
        if (dayVO == null) {
            // Templates apply only to new days. 0 repeats yearly and 2 sets the end equal to the
            // target; 1 or any other value keeps the defaults.
            when (intent.getIntExtra("templateType", -1)) {
                0 -> viewModel.dayVO.entity.recycle = RecycleType.YEAR.code
                2 -> viewModel.dayVO.entity.end_time = viewModel.dayVO.entity.target_time
            }
        }
        // Observers are registered before the views exist; LiveData delivers once the activity is
        // started.
        initObserver()
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        // The same object that every listener below changes, so edits go straight into
        // viewModel.dayVO.
        val day = viewModel.dayVO.entity
        findViewById<ToolBarPro>(R.id.mToolBar).apply {
            activityReference = WeakReference(this@DayModifyAy)
            configNavigation(ToolbarNavIconSetter(this@DayModifyAy))
            configMenu(SaveButtonInitializer(this@DayModifyAy))
        }
        findViewById<MDInputView>(R.id.itemTitle).text = day.title
        findViewById<MDInputView>(R.id.itemRemark).text = day.remark
        findViewById<SwitchCompat>(R.id.switchStartLunar).apply {
            isChecked = day.islunar
            // The shared listener class tells the lunar switch (1) from the reminder switch (0) by
            // its first argument.
            setOnCheckedChangeListener(unnamed.DayCheckedListener(1, this@DayModifyAy, day))
        }
        findViewById<SwitchCompat>(R.id.switchReminder).apply {
            isChecked = day.isremind == true
            setOnCheckedChangeListener(unnamed.DayCheckedListener(0, this@DayModifyAy, day))
        }
        // The notification and desktop switches get no listener in this class.
        findViewById<SwitchCompat>(R.id.switchNotificationShow).isChecked = day.show_notification
        findViewById<SwitchCompat>(R.id.switchHideDayOnDesktop).isChecked = day.hide_desktop == true

        // Each picker opens on the day's current target or end date.
        onClick(R.id.linStartDate) { showDatePicker(day.getTargetCalendar(), DayDateSelectListener(this, DayModifyVm.Edge.START, day)) }
        onClick(R.id.linEndDate) { showDatePicker(day.getEndCalendar(), DayDateSelectListener(this, DayModifyVm.Edge.END, day)) }
        // Most row listeners share this guard; the end-to-start, format and special-reminder rows
        // get false instead.
        val guard = Ref.BooleanRef()
        listen(R.id.ivEndDate2StartDate) { ToggleLiveDataClickListener(it, false, 600, this, day) }
        // The order is the index that LeftDayFormatGetter returns: 0 is year/month/day, through 7,
        // which is days with hours, minutes and seconds.
        val formats = arrayListOf(
            R.string.module_day_modify_left_time_format_year_month_day, R.string.module_day_modify_left_time_format_year_month,
            R.string.module_day_modify_left_time_format_year, R.string.module_day_modify_left_time_format_month,
            R.string.module_day_modify_left_time_format_week_day, R.string.module_day_modify_left_time_format_week,
            R.string.module_day_modify_left_time_format_day, R.string.module_day_modify_left_time_format_day_hor_min_sec
        ).map { getString(it) }
        val formatGetter = LeftDayFormatGetter(this, day)
        findViewById<TextView>(R.id.tvLeftTimeFormat).text = formats[formatGetter.invoke()]
        listen(R.id.linLeftTimeFormat) { LeftTimeFormatClickListener(it, false, 600, ArrayList(formats), formatGetter, this, day) }
        listen(R.id.linRecycle) { RecycleClickListener(it, guard, 600, this, day) }
        listen(R.id.linRecycleNum) { RecycleNumClickListener(it, guard, 600, this, day) }
        listen(R.id.linRecycleEnd) { RecycleEndClickListener(it, guard, 600, this, day) }
        listen(R.id.linRemindTime) { ReminderTimeClickListener(it, guard, 600, this, day) }
        listen(R.id.linRemindDay) { ReminderDayClickListener(it, guard, 600, this, day) }
        listen(R.id.linRemindMode) { ReminderModeClickListener(it, guard, 600, this, day) }
        // One updater serves both the special-reminder listener and the first fill below.
        val specialUpdater = RemindSpecialValueUpdater(this, day)
        // A null reminder_special is passed as "".
        listen(R.id.linRemindSpecial) { SpecialReminderClickListener(it, false, 600, day.reminder_special ?: "", specialUpdater, this, day) }
        listen(R.id.linTag) { AddTagClickListener(it, guard, 600, this, day) }
        listen(R.id.linColor) { ColorPickClickListener(it, guard, 600, this) }
        listen(R.id.linCover) { CoverClickListener(it, guard, 600, this, day) }
        listen(R.id.ivCoverValue) { CoverPreviewClickListener(it, guard, 600, this, day) }
        listen(R.id.linBg) { BackgroundClickListener(it, guard, 600, this, day) }
        listen(R.id.ivBgValue) { BackgroundClickListener2(it, guard, 600, this, day) }

        findViewById<TextView>(R.id.tvRecycleValue).text = getString(day.recycle.toRecycleType().stringRes)
        findViewById<TextView>(R.id.tvRecycleNumValue).text = buildRecycleText(day)
        findViewById<TextView>(R.id.tvRemindTimeValue).text = day.reminder_time
        // The repeat count and end rows show only for a repeating day.
        if (day.recycle != RecycleType.NONE.code) {
            showIds(R.id.linRecycleNum, R.id.linRecycleEnd)
        }
        // The end date row shows only when end_time is set.
        setEndDateVisible(!day.end_time.isNullOrBlank())
        updateReminderVisibility(day.isremind)
        refreshDateTexts()
        refreshRecycleEndText(day)
        refreshAdvancedDaysText(day.advanced_days ?: 0)
        refreshRemindModeText(day.reminder_mode)
        specialUpdater.invoke(day.reminder_special)
        // An unknown color_type falls back to DEFAULT, and applyColor writes DEFAULT's code back
        // into the entity.
        applyColor(CardColor.values().firstOrNull { it.code == day.color_type } ?: CardColor.DEFAULT)
        loadCover(day)
        loadBackground(day)
        // The loaded tags reach the flexbox through the tagList observer.
        viewModel.loadTagsByIds()
        // The first new day shows where an end date is closed again.
        if (viewModel.sharePreDTO.everShowDayModifyGuildOne != true && day.end_time.isNullOrBlank()) {
            contentView.post { DayModifyCloseAction(this, CloseEndDateTip(this)).invoke() }
        }
    }

    private fun initObserver() {
        // One observer for both results; the emitted value is ignored.
        val saved = Observer<Boolean> {
            viewModel.launch("checkDataSuccess", { viewModel.checkDataSuccessJob() }, {
                // The caller gets back the position it passed and the edited dayVO.
                setResult(Activity.RESULT_OK, Intent().putExtra("position", listPosition).putExtra("day", viewModel.dayVO))
                finish()
            })
        }
        viewModel.saveResult.observe(this, saved)
        viewModel.loadResult.observe(this, saved)
        // Null or blank messages show no toast.
        viewModel.errorMessage.observe(this, Observer { if (!it.isNullOrBlank()) showToast(it) })
        // Both observers reload from the entity's current fields, not from the emitted text.
        viewModel.titleText.observe(this, Observer { loadCover(viewModel.dayVO.entity) })
        viewModel.dateText.observe(this, Observer { loadBackground(viewModel.dayVO.entity) })
        // false clears end_time and hides the row; true or null shows it.
        viewModel.closeEvent.observe(this, Observer {
            if (it == false) viewModel.dayVO.entity.end_time = ""
            setEndDateVisible(it != false)
            refreshDateTexts()
        })
        viewModel.tagList.observe(this, Observer { tags ->
            val box = findViewById<FlexboxLayout>(R.id.flexboxLayout)
            box.removeAllViews()
            tags.forEach { tag ->
                box.addView(TextView(this).apply {
                    text = tag.name
                    // setPadding takes pixels, so these values don't scale with screen density.
                    setPadding(16, 4, 16, 4)
                })
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            ImagePicker.REQUEST_IMAGE -> {
                val output = data.getSerializableExtra(ImagePicker.REQUEST_OUTPUT) as? List<*>
                // Only the first picked path is used. An empty list or a non-string entry ends
                // here.
                val path = output?.firstOrNull() as? String ?: return
                viewModel.launch("updateImage", { viewModel.updateImage(path) }, { viewModel.clearImage() })
            }
            requestTagCode -> {
                // A result without "tagIds" clears all tags.
                viewModel.tagIds = data.getStringExtra("tagIds") ?: ""
                viewModel.loadTagsByIds()
            }
        }
    }

    fun refreshDateTexts() {
        val day = viewModel.dayVO.entity
        // The day's lunar switch picks lunar or solar text for both dates.
        fun text(calendar: Calendar) = if (day.islunar) calendar.getLunarDateStrV3() else calendar.getSunDateStr()
        // A blank target or end time shows an empty text instead of a date.
        findViewById<TextView>(R.id.tvStartDateValue).text = if (day.target_time.isBlank()) "" else text(day.getTargetCalendar())
        findViewById<TextView>(R.id.tvEndDateValue).text = if (day.end_time.isNullOrBlank()) "" else text(day.getEndCalendar())
    }

    fun refreshAdvancedDaysText(days: Int) {
        // 0 days in advance shows the "today" string.
        findViewById<TextView>(R.id.tvRemindDayValue).text = if (days == 0) {
            getString(R.string.module_setting_reminder_day_in_advance_today)
        } else {
            getString(R.string.module_setting_reminder_day_in_advance_format, "$days")
        }
    }

    fun refreshRecycleEndText(day: DayDTO) {
        findViewById<TextView>(R.id.tvRecycleEndValue).text = when {
            // A repeat count takes precedence over a repeat end date; with neither, the day never
            // stops repeating.
            day.isHaveEndRecycleNum() -> getString(R.string.module_day_modify_recycle_end_num_format, "${day.recycle_end_num}")
            day.isHaveEndRecycleDate() -> getString(R.string.module_day_modify_recycle_end_date_format, AppUtils.formatDate(day.recycle_end_date, "yyyy/MM/dd"))
            else -> getString(R.string.module_day_modify_recycle_end_never)
        }
    }

    fun refreshRemindModeText(mode: Int?) {
        // Mode 1 shows tip 2; any other value, null included, shows tip 1.
        findViewById<TextView>(R.id.tvRemindModeValue).text = getString(
            if (mode == 1) R.string.module_setting_reminder_day_mode_tip_2 else R.string.module_setting_reminder_day_mode_tip_1
        )
    }

    /**
     * A null recycle_num counts as 1.
     */
    fun buildRecycleText(day: DayDTO): String = when (day.recycle.toRecycleType()) {
        RecycleType.YEAR -> getString(R.string.module_day_modify_recycle_year_format, "${day.recycle_num ?: 1}")
        RecycleType.MONTH -> getString(R.string.module_day_modify_recycle_month_format, "${day.recycle_num ?: 1}")
        RecycleType.WEEK -> getString(R.string.module_day_modify_recycle_week_format, "${day.recycle_num ?: 1}")
        RecycleType.DAY -> getString(R.string.module_day_modify_recycle_day_format, "${day.recycle_num ?: 1}")
        RecycleType.NONE -> ""
    }

    fun showRecycleEndDatePicker(day: DayDTO) {
        // Opens on the set repeat end date, else on the target date.
        val calendar = if (day.isHaveEndRecycleDate()) day.getRecycleEndCalendar() else day.getTargetCalendar()
        val select = RecycleEndDateSelect(this, day)
        if (viewModel.sharePreDTO.calendarPickerStyle == 1) {
            DatePickerMD2DialogV2().apply {
                selectedCalendar = calendar
                dateSelectedCallback = TargetCalendarForwarder(calendar, select)
            }.showInActivity(this)
        } else {
            DatePickerMD2Dialog(this, calendar).apply { onDateSelected = EndDateForwarder(select) }.show()
        }
    }

    /** Solar or lunar picker by the day's lunar switch, in the style the settings choose. */
    private fun showDatePicker(calendar: Calendar, select: DayDateSelectListener) {
        val lunar = viewModel.dayVO.entity.islunar
        // Any style but 1 uses DatePickerMD2Dialog for both calendars, with the forwarder chosen
        // by lunar. Style 1 picks the lunar or the V2 dialog.
        when {
            viewModel.sharePreDTO.calendarPickerStyle != 1 -> DatePickerMD2Dialog(this, calendar).apply {
                onDateSelected = if (lunar) DateSelectRelay(select) else DateSelectForwarder2(select)
            }.show()
            lunar -> LunarDatePickerMD2Dialog().apply {
                selectedCalendar = calendar
                dateSelectedCallback = DateSelectForwarder(calendar, select)
            }.showInActivity(this)
            else -> DatePickerMD2DialogV2().apply {
                selectedCalendar = calendar
                dateSelectedCallback = TargetDateSelectForwarder(calendar, select)
            }.showInActivity(this)
        }
    }

    fun setEndDateVisible(visible: Boolean) {
        if (visible) showIds(R.id.linEndDate) else hideIds(R.id.linEndDate)
    }

    /** A repeating day has no end date. */
    fun updateEndDateVisibility(visible: Boolean) {
        // Hiding clears end_time, so a later call with true still keeps the row hidden until an
        // end date is set again.
        if (!visible) viewModel.dayVO.entity.end_time = ""
        setEndDateVisible(visible && !viewModel.dayVO.entity.end_time.isNullOrBlank())
        refreshDateTexts()
    }

    fun updateReminderVisibility(visible: Boolean?) {
        if (visible == true) showIds(R.id.linReminder) else hideIds(R.id.linReminder)
    }

    fun loadCover(day: DayDTO) = loadImage(R.id.ivCoverValue, day.haveCover(), day.cover_url, day.coverSetting)

    fun loadBackground(day: DayDTO) = loadImage(R.id.ivBgValue, day.haveBackground(), day.background_url, day.bgSetting)

    fun applyColor(color: CardColor) {
        viewModel.dayVO.entity.color_type = color.code
        val value = getAttrColor(color.attrValue)
        findViewById<SimpleView>(R.id.svColor).apply {
            // The same colour for all three states of the swatch.
            setBgColor(value, value, value)
            setBorderColor(Color.GRAY, Color.GRAY, Color.GRAY)
        }
    }

    /** The image with its "mask,blur" setting, as the preview draws it. */
    private fun loadImage(id: Int, show: Boolean, url: String?, setting: String) {
        val view = findViewById<ImageView>(id)
        if (!show) {
            view.setImageDrawable(null)
            view.gone()
            return
        }
        view.visible()
        // The setting must hold at least two comma-separated integers, for example "40,10". That
        // gives a black filter of alpha 102 (40/100*255) and a blur of 10, and a blur of 0 adds no
        // blur.
        val values = setting.split(",")
        val mask = values[0].toInt()
        val blur = values[1].toInt()
        val transformations = arrayListOf<Transformation<Bitmap>>(ColorFilterTransformation(Color.argb((mask / 100f * 255).toInt(), 0, 0, 0)))
        if (blur > 0) transformations.add(BlurTransformation(blur))
        Glide.with(this).load(url).apply(RequestOptions().transform(MultiTransformation(transformations))).into(view)
    }

    private fun onClick(id: Int, block: () -> Unit) = findViewById<View>(id).setOnClickListener { block() }

    /**
     * The listener is built with the view it is then attached to.
     */
    private fun listen(id: Int, listener: (View) -> View.OnClickListener) {
        val view = findViewById<View>(id)
        view.setOnClickListener(listener(view))
    }

    private fun showIds(vararg ids: Int) = ids.forEach { findViewById<View>(it).visible() }

    private fun hideIds(vararg ids: Int) = ids.forEach { findViewById<View>(it).gone() }

    companion object {
        /**
         * JvmStatic exposes this as a static method that takes the activity explicitly.
         */
        @JvmStatic
        fun showRecycleEndDatePicker(ay: DayModifyAy, day: DayDTO) = ay.showRecycleEndDatePicker(day)
    }
}
