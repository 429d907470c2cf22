/*
 * Shows progress bars for today, the week, the month, the year and a lifetime, and edits their
 * settings held in viewModel.config. beforeViewAttach reads the two intent flags. afterViewAttach
 * then sets up the toolbar, the LiveData observers, the row listeners, the transparency seek bar,
 * the background and the wallpaper load, and ends in updateInfo, which calls updateProgress. While
 * subscribed, receiveEvent redraws the bars on each COUNT_DOWN_SECOND event, and onDestroy
 * unregisters from EventBus.
 */
package com.torvinor.remember.ui.day.life

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.Observer
import app.bus.BusEvent
import app.calendar.events.getLunarDateStrV3
import app.calendar.events.getSunDateStr
import app.renreza.click.BirthdayClickListener
import app.renreza.click.EventBusRegisterTask
import app.renreza.click.HelpIconBinder
import app.renreza.click.LifetimeClickListener
import app.renreza.click.MottoClickListener
import app.renreza.click.NavIconSetter
import app.renreza.click.PermissionDialogCallback
import app.renreza.click.ProcessBarObserver
import app.renreza.click.SaveButtonBinder
import app.renreza.click.SettingsIconBinder
import app.renreza.click.TipPermissionAction
import app.renreza.click.WallpaperBackgroundLoader
import app.renreza.click.WhiteTextSetter
import app.renreza.click.WidgetTransparencyListener
import app.repository.Repositories
import app.repository.dao.SettingsDao
import app.ui.dialog.showConfirmDialog
import app.util.AppUtils
import base.util.ext.formatDecimal
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import com.torvinor.metro.annotatoin.Station
import com.torvinor.ui.widget.ToolBarPro
import common.ktx.view.getColorCompat
import common.ui.ktx.setupToolBar
import core.utils.ext.clearTime
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import util.android.ext.getViewModel

/**
 * The life progress bars (today, week, month, year and life) with their settings: birthday, lifetime,
 * motto and the widget's transparency. "isEditMode" false (from the app) opens with the settings
 * hidden behind the toolbar's settings icon.
 */
@Station(path = "/setting/widget/day/renreZaBar")
class RenreZaBarAy : BaseViewActivity() {

    val viewModel: RenreZaBarVM by lazy { getViewModel(RenreZaBarVM::class.java) }

    val settings: SettingsDao by lazy { Repositories.instance.getSettingsDao() }

    /**
     * Kept as a Lazy and read through value, so the view is looked up on first use, after the
     * layout is set.
     */
    val toolBar: Lazy<ToolBarPro> = lazy { findViewById<ToolBarPro>(R.id.mToolBar) }

    val ivBg: Lazy<ImageView> = lazy { findViewById<ImageView>(R.id.ivBg) }

    val backgroundView: View by lazy { findViewById<View>(R.id.viewBg) }
    val mottoLayout: View by lazy { findViewById<View>(R.id.linMotto) }
    val birthDayLayout: View by lazy { findViewById<View>(R.id.linBirthDay) }
    val lifetimeLayout: View by lazy { findViewById<View>(R.id.linLifetime) }
    val widgetBgLayout: View by lazy { findViewById<View>(R.id.linWidgetBg) }

    /**
     * Defaults to true when the extra is absent; it becomes the first updateState value.
     */
    private var isEditMode = true
    private var isFromApp = false

    override fun getLayoutResID(): Int = R.layout.activity_renre_za_bar

    /**
     * Runs before the views are attached, so both flags are set by the time afterViewAttach reads
     * them.
     */
    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        isEditMode = intent.getBooleanExtra("isEditMode", true)
        isFromApp = intent.getBooleanExtra("isFromApp", false)
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        toolBar.value.setupToolBar(this, getString(R.string.module_time_processbar))
        toolBar.value.configTitle(WhiteTextSetter)
        toolBar.value.configNavigation(NavIconSetter)
        // Opened from the app, the toolbar gets help and settings icons. Otherwise it gets a save
        // button in the menu.
        if (isFromApp) {
            toolBar.value.rightSecondaryButtonBinder(HelpIconBinder(this))
            toolBar.value.rightTertiaryButtonBinder(SettingsIconBinder(this))
        } else {
            toolBar.value.configMenu(SaveButtonBinder(this))
        }
        // One observer instance handles both updateState and eyeState.
        val observer = ProcessBarObserver(this)
        viewModel.updateState.observe(this, observer)
        viewModel.eyeState.observe(this, observer)
        viewModel.openSettings.observe(this, Observer { Metro.with(this).path("/setting/widget").go() })
        viewModel.isInitialized = true
        // postValue delivers on the main thread later, so the observer sees isEditMode after this
        // method returns.
        viewModel.updateState.postValue(isEditMode)

        // One BooleanRef is shared by the three rows' listeners, so a flag one of them sets is
        // seen by the other two.
        val busy = Ref.BooleanRef()
        mottoLayout.setOnClickListener(MottoClickListener(mottoLayout, busy, 600, this))
        birthDayLayout.setOnClickListener(BirthdayClickListener(birthDayLayout, busy, 600, this))
        lifetimeLayout.setOnClickListener(LifetimeClickListener(lifetimeLayout, busy, 600, this))
        findViewById<SeekBar>(R.id.sbWidgetBg).apply {
            // A null transparency counts as 0, both for the seek bar and for the card alpha below.
            progress = viewModel.config.widgetTransparency ?: 0
            setOnSeekBarChangeListener(WidgetTransparencyListener(this@RenreZaBarAy))
        }
        updateWidgetAlpha(viewModel.config.widgetTransparency ?: 0)

        updateBackground()
        val loadWallpaper = WallpaperBackgroundLoader(this)
        // Until everTipWidgetBgPermission is set, the wallpaper load waits for the tip dialog's
        // confirm button. After that it runs at once.
        if (!settings.loadAppShare().everTipWidgetBgPermission) {
            showConfirmDialog(
                message = getString(R.string.module_setting_widget_tip_permission),
                negativeText = null,
                onConfirm = PermissionDialogCallback(loadWallpaper, TipPermissionAction(this))
            )
        } else {
            loadWallpaper.invoke()
        }
        updateInfo()
        // Posting defers the task until the content view's queued work has run.
        contentView.post(EventBusRegisterTask(this))
    }

    /** The settings' texts: motto (default, hidden or own), birthday and lifetime. */
    fun updateInfo() {
        val dto = viewModel.config
        val tvMotto = findViewById<TextView>(R.id.tvMotto)
        // A null motto stays visible with the default text. A non-null blank one (such as "")
        // hides the text.
        tvMotto.visibility = if (dto.motto != null && dto.motto.isNullOrBlank()) View.GONE else View.VISIBLE
        tvMotto.text = dto.motto ?: getString(R.string.module_time_processbar_motto_default)
        findViewById<TextView>(R.id.tvMottoValue).text = dto.motto ?: getString(R.string.module_time_processbar_motto_default)
        // A birthday that fails to parse shows "". Otherwise the date, with its time cleared, is
        // shown as lunar or solar by isLunar.
        findViewById<TextView>(R.id.tvBirthDayValue).text = AppUtils.parseDate(dto.birthday)?.let { date ->
            Calendar.getInstance().apply { time = date; clearTime() }.run { if (dto.isLunar) getLunarDateStrV3() else getSunDateStr() }
        } ?: ""
        findViewById<TextView>(R.id.tvLifetimeValue).text = dto.lifetime.toString()
        updateProgress()
    }

    /** Each bar is the share of its span that has passed, as the widget shows it. */
    fun updateProgress() {
        val now = Calendar.getInstance()
        // Today at midnight; the week, month and year starts are cloned from it.
        val start = Calendar.getInstance().apply { clearTime() }
        // Today spans midnight to the next midnight, so at 18:00 the bar reads 75.00%.
        setProgress(R.id.tvTodayValue, R.id.pbToday, now, start, Calendar.DAY_OF_MONTH, 1)
        val week = start.clone() as Calendar
        // weekBeginningDay 1 means Sunday and 2 Saturday; any other value means Monday.
        val firstDay = when (settings.loadAppShare().weekBeginningDay) { 1 -> Calendar.SUNDAY; 2 -> Calendar.SATURDAY; else -> Calendar.MONDAY }
        // Steps back one day at a time, at most six, to the week's first day. It doesn't step if
        // today is that day.
        while (week.get(Calendar.DAY_OF_WEEK) != firstDay) week.add(Calendar.DAY_OF_MONTH, -1)
        setProgress(R.id.tvWeekValue, R.id.pbWeek, now, week, Calendar.DAY_OF_MONTH, 7)
        // The first of the month plus one calendar month, so the span is 28 to 31 days.
        val month = (start.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
        setProgress(R.id.tvMonthValue, R.id.pbMonth, now, month, Calendar.MONTH, 1)
        val year = (start.clone() as Calendar).apply { set(Calendar.DAY_OF_YEAR, 1) }
        setProgress(R.id.tvYearValue, R.id.pbYear, now, year, Calendar.YEAR, 1)
        val dto = viewModel.config
        // A blank or unparsable birthday hides the whole life row.
        val birthday = if (dto.birthday.isBlank()) null else AppUtils.parseDate(dto.birthday)
        findViewById<View>(R.id.linLife).visibility = if (birthday == null) View.GONE else View.VISIBLE
        if (birthday != null) {
            val born = Calendar.getInstance().apply { time = birthday }
            // The life span is lifetime years from birth: someone aged 40 with a lifetime of 80
            // sees about 50%.
            setProgress(R.id.tvLifeValue, R.id.pbLife, now, born, Calendar.YEAR, dto.lifetime)
        }
    }

    private fun setProgress(textId: Int, barId: Int, now: Calendar, start: Calendar, field: Int, amount: Int) {
        val end = (start.clone() as Calendar).apply { add(field, amount) }
        val span = (end.timeInMillis - start.timeInMillis).toDouble()
        // A span of zero or less, as with a lifetime of 0, shows 100. Time past the end is capped
        // at 100.
        val result = if (span <= 0) 100.0 else minOf(100.0, (now.timeInMillis - start.timeInMillis) / span * 100)
        findViewById<TextView>(textId).text = result.formatDecimal(2) + "%"
        // The text keeps the real share, but the bar is drawn at 5 or more; 2.5% draws as 5, and
        // toInt turns 75.99 into 75.
        findViewById<ProgressBar>(barId).progress = (if (result < 5) 5.0 else result).toInt()
    }

    fun updateBackground() {
        // Clears the image, then tints the overlay: white_alpha30 in night mode, black_alpha30
        // otherwise.
        ivBg.value.setImageDrawable(null)
        backgroundView.setBackgroundColor(
            getColorCompat(if (AppUtils.isNightMode(this)) com.torvinor.imagepicker.R.color.white_alpha30 else com.torvinor.imagepicker.R.color.black_alpha30)
        )
    }

    /** The bars' card shows the widget's transparency. */
    fun updateWidgetAlpha(alpha: Int) {
        findViewById<TextView>(R.id.tvWidgetBgValue).text = "$alpha%"
        // Transparency in percent becomes opacity 0 to 255: 0 gives 255, 30 gives 178 and 100
        // gives 0. mutate keeps the alpha change off other users of the same drawable state, and a
        // missing background is skipped.
        findViewById<View>(R.id.mContainer).background?.mutate()?.alpha = ((1 - alpha / 100.0) * 255).toInt()
    }

    /**
     * MAIN delivery lets updateProgress touch the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvent(event: BusEvent<Any>) {
        if (event.code == BusEvent.EventCode.COUNT_DOWN_SECOND.code) updateProgress()
    }

    override fun onDestroy() {
        // Unregisters before the activity is torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
