/*
 * Lets the user configure a simple list home-screen widget and shows a live preview of it. The
 * current settings live in one AppWidgetConfigDTO inside the view model's configLiveData. Each
 * control changes that object in place and posts it again. One observer then redraws the whole
 * preview from it, so that observer is the only place the screen is rendered. Colour picks return
 * through onColorSelected, which reads tagIndex to learn which colour was being edited. Tag
 * choices run through a second live data, tagsLiveData, which opens a picker dialog.
 */
package com.torvinor.remember.widgets.list.config

import android.appwidget.AppWidgetManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R as CoreR
import app.repository.Repositories
import com.torvinor.metro.annotatoin.Station
import com.torvinor.remember.R
import app.calendar.events.getSunDateStr
import app.calendar.events.getSunWithLunarDateStr
import com.torvinor.repository.entity.dto.AppWidgetConfigDTO
import com.torvinor.repository.entity.dto.TagDTO
import app.ui.effect.ImageParams
import com.torvinor.ui.widget.SimpleView
import com.torvinor.ui.widget.ToolBarPro
import app.util.AppUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Calendar
import core.utils.ext.clearTime
import app.ktx.gone
import app.ktx.visible
import common.ktx.view.getAttrColor
import common.ktx.view.getColorCompat
import common.ktx.view.dp2px
import util.android.ext.getNavigationBarHeight
import util.android.ext.getViewModel
import lib.util.ext.showStyled
import common.util.ktx.setShapeBackground
import common.util.ext.setupScrollView
import app.ui.dialog.showConfirmDialog
import common.ui.ktx.setupToolBar
import app.listwidget.config.actions.PermissionActionDispatcher
import app.listwidget.config.actions.PermissionTipAction
import app.listwidget.config.actions.SaveButtonStyler
import app.listwidget.config.actions.TagSelectCallback
import app.listwidget.config.actions.TextColorApplier
import app.listwidget.config.actions.WallpaperBackgroundLoader
import app.listwidget.config.actions.WhiteNavIconSetter
import app.listwidget.config.actions.WhiteTextColorSetter
import okhttp3.internal.toHexString

/**
 * Implements ColorPickerDialogListener because the colour dialogs are shown with this activity as
 * their host, and their results come back to onColorSelected and onDialogDismissed.
 */
@Station(path = "/setting/widget/day/list/simple")
class ListWidgetConfigAy : BaseViewActivity(), ColorPickerDialogListener {

    companion object {
        const val DEFAULT_TYPE = 0
    }

    /**
     * Created lazily on first access, which happens in afterViewAttach.
     */
    val viewModel by lazy { this.getViewModel(ListWidgetConfigVM::class.java) }
    /**
     * Read only for the everTipWidgetBgPermission flag in afterViewAttach.
     */
    val settingsRepo by lazy { Repositories.instance.getSettingsDao() }
    /**
     * Stays -1 when the launch intent has no extras. When extras exist but lack the key, it
     * becomes AppWidgetManager.INVALID_APPWIDGET_ID instead.
     */
    var appWidgetId = -1

    /**
     * Reads only the widget id from the launch intent and touches no views.
     */
    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        val mBundle = intent.extras
        if (mBundle != null) {
            appWidgetId = mBundle.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }
    }

    /**
     * Step order matters: the observers are registered before validateWidgetTag runs. That way,
     * any value it posts to the live data is rendered.
     */
    override fun afterViewAttach(savedInstanceState: Bundle?) {
        // Clears only the light-status-bar bit and keeps all other flags. That flag exists from
        // API 23 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && window != null) {
            val decorView = window.decorView
            if (decorView != null) {
                decorView.systemUiVisibility =
                    decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
        // Sets the title first; the block below then styles the navigation icon, title and menu of
        // the same toolbar.
        findViewById<ToolBarPro>(R.id.mToolBar).setupToolBar(
            this,
            getString(CoreR.string.module_setting_widget_simple_list)
        )
        findViewById<ToolBarPro>(R.id.mToolBar).run {
            configNavigation(WhiteNavIconSetter)
            configTitle(WhiteTextColorSetter)
            configMenu(SaveButtonStyler(this@ListWidgetConfigAy))
        }
        findViewById<NestedScrollView>(R.id.mScrollview).setupScrollView()
        // Bottom padding equal to the navigation bar height keeps the last settings rows from
        // sitting under that bar.
        findViewById<NestedScrollView>(R.id.mScrollview).setPadding(
            0,
            0,
            0,
            this.getNavigationBarHeight()
        )

        // The preview's day label joins the "today" text with the singular day format string.
        findViewById<TextView>(R.id.tvLeftDays).text =
            StringBuilder().append(getString(CoreR.string.today))
                .append(getString(CoreR.string.module_num_format_day_singular)).toString()
        updateBgOverlay()
        val overlayUpdateAction = WallpaperBackgroundLoader(this)
        val permissionTipAction = PermissionTipAction(this)
        // The tip dialog has no negative button. Its confirm handler wraps both actions. Once the
        // tip has been seen, the loader is invoked directly with no dialog.
        if (!settingsRepo.loadAppShare().everTipWidgetBgPermission) {
            showConfirmDialog(
                message = getString(CoreR.string.module_setting_widget_tip_permission),
                negativeText = null,
                onConfirm = PermissionActionDispatcher(overlayUpdateAction, permissionTipAction)
            )
        } else {
            overlayUpdateAction.invoke()
        }
        initObserver()
        initInteraction()
        viewModel.validateWidgetTag()
    }

    /**
     * Tints the preview backdrop with white_alpha30 in night mode and black_alpha30 otherwise.
     */
    fun updateBgOverlay() {
        if (AppUtils.isNightMode(this)) {
            findViewById<View>(R.id.viewBg).setBackgroundColor(
                this.getColorCompat(com.torvinor.imagepicker.R.color.white_alpha30
                )
            )
        } else {
            findViewById<View>(R.id.viewBg).setBackgroundColor(
                this.getColorCompat(com.torvinor.imagepicker.R.color.black_alpha30
                )
            )
        }
    }

    /**
     * dialogId is ignored; only tagIndex decides the target. The chosen colour goes to one field,
     * and the other field is filled from the theme if it is blank. After any pick, both colours
     * are non-empty, so the observer uses its custom-colour branch. Example: the user picks
     * background 0xFF336699 while textColor is blank. Then backgroundColor becomes "#ff336699" and
     * textColor becomes colorPrimaryText in hex.
     */
    override fun onColorSelected(dialogId: Int, color: Int) {
        viewModel.let {
            // tagIndex 0: background colour is being picked, otherwise the text colour
            if (it.tagIndex == 0) {
                // If the live data holds null, every safe call is skipped and null is posted. The
                // observer ignores null.
                it.configLiveData.value?.backgroundColor = colorToHex(color)
                val textColor =
                    if (it.configLiveData.value?.textColor.isNullOrBlank()) this.getAttrColor(CoreR.attr.colorPrimaryText
                    ) else Color.parseColor(
                        it.configLiveData.value?.textColor
                    )
                it.configLiveData.value?.textColor = colorToHex(textColor)
            } else {
                it.configLiveData.value?.textColor = colorToHex(color)
                val backgroundColor =
                    if (it.configLiveData.value?.backgroundColor.isNullOrBlank()) this.getAttrColor(CoreR.attr.colorBg
                    ) else Color.parseColor(
                        it.configLiveData.value?.backgroundColor
                    )
                it.configLiveData.value?.backgroundColor = colorToHex(backgroundColor)
            }
            // Posts the same object again. LiveData notifies on every post, even with an unchanged
            // reference, so the preview redraws.
            it.configLiveData.postValue(it.configLiveData.value)
        }
    }

    /**
     * Turns each ARGB channel into lowercase hex, padded to two digits, in the form #AARRGGBB,
     * which Color.parseColor reads back. Example: argb(255, 5, 170, 0) gives "ff", "05", "aa",
     * "00", so the result is "#ff05aa00".
     */
    fun colorToHex(color: Int): String {
        var alpha = Color.alpha(color).toHexString()
        alpha = if (alpha.length == 1) {
            "0$alpha"
        } else alpha
        var r = Color.red(color).toHexString()
        r = if (r.length == 1) {
            "0$r"
        } else r
        var g = Color.green(color).toHexString()
        g = if (g.length == 1) {
            "0$g"
        } else g
        var b = Color.blue(color).toHexString()
        b = if (b.length == 1) {
            "0$b"
        } else b
        return "#$alpha$r$g$b"
    }

    /**
     * Wires every control to change the shared config and post it again. Except for the seek bar,
     * the click rows share a 600 ms guard.
     */
    fun initInteraction() {
        // The observer also sets isChecked on these switches. Setting the value a switch already
        // has does not call the listener again, so the render and post loop stops there.
        findViewById<SwitchCompat>(R.id.switchShowLunar).setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.configLiveData.value?.showLunar = isChecked
            viewModel.configLiveData.postValue(viewModel.configLiveData.value)
        }
        findViewById<SwitchCompat>(R.id.switchTitleTime).setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.configLiveData.value?.hideTitle = isChecked
            viewModel.configLiveData.postValue(viewModel.configLiveData.value)
        }
        findViewById<SwitchCompat>(R.id.switchShowCorner).setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.configLiveData.value?.isCornerRound = isChecked
            viewModel.configLiveData.postValue(viewModel.configLiveData.value)
        }
        // each click is ignored while a previous one is still within its 600 ms window
        findViewById<LinearLayout>(R.id.linBgColor).let {
            // Each row has its own flag, held in the listener's closure and shared by every
            // coroutine that listener starts.
            var clicking = false
            it.setOnClickListener {
                MainScope().launch {
                    if (clicking) {
                        return@launch
                    }
                    // Set before the dialog opens so that onColorSelected writes the background
                    // colour.
                    viewModel.tagIndex = 0
                    // The dialog starts on the stored colour, or on the theme's colorBg when none
                    // is stored.
                    val color =
                        if (viewModel.configLiveData.value?.backgroundColor.isNullOrBlank()) this@ListWidgetConfigAy.getAttrColor(CoreR.attr.colorBg
                        ) else Color.parseColor(
                            viewModel.configLiveData.value?.backgroundColor
                        )
                    ColorPickerDialog.newBuilder().let { builder ->
                        builder.setColor(color)
                        builder.setShowAlphaSlider(false)
                        builder.setDialogType(1)
                        builder.setDialogTitle(CoreR.string.module_setting_widget_bg_color)
                        builder.show(this@ListWidgetConfigAy)
                    }
                    clicking = true
                    delay(600L)
                    clicking = false
                }
            }
        }
        findViewById<LinearLayout>(R.id.linTextColor).let {
            var clicking = false
            it.setOnClickListener {
                MainScope().launch {
                    if (clicking) {
                        return@launch
                    }
                    // Marks the text colour as the target for onColorSelected. Unlike the
                    // background dialog, this one offers an alpha slider.
                    viewModel.tagIndex = 1
                    val color =
                        if (viewModel.configLiveData.value?.textColor.isNullOrBlank()) this@ListWidgetConfigAy.getAttrColor(CoreR.attr.colorPrimaryText
                        ) else Color.parseColor(
                            viewModel.configLiveData.value?.textColor
                        )
                    ColorPickerDialog.newBuilder().let { builder ->
                        builder.setColor(color)
                        builder.setShowAlphaSlider(true)
                        builder.setDialogType(1)
                        builder.setDialogTitle(CoreR.string.module_setting_widget_text_color)
                        builder.show(this@ListWidgetConfigAy)
                    }
                    clicking = true
                    delay(600L)
                    clicking = false
                }
            }
        }
        findViewById<LinearLayout>(R.id.linTvSize).let {
            var clicking = false
            it.setOnClickListener {
                MainScope().launch {
                    if (clicking) {
                        return@launch
                    }
                    // Offers even sizes from 10 to 30. The chosen entry is parsed back to a float.
                    // Example: "14" becomes 14f, and the observer shows it as "14".
                    AppUtils.showListDialog(
                        this@ListWidgetConfigAy,
                        getString(CoreR.string.module_setting_widget_text_size),
                        listOf("10", "12", "14", "16", "18", "20", "22", "24", "26", "28", "30"),
                        { _, _, content ->
                            val size = content.toString().toFloat()
                            viewModel.configLiveData.value?.textSize = size
                            viewModel.configLiveData.postValue(viewModel.configLiveData.value)
                        }
                    )
                    clicking = true
                    delay(600L)
                    clicking = false
                }
            }
        }
        findViewById<LinearLayout>(R.id.linTag).let {
            var clicking = false
            it.setOnClickListener {
                MainScope().launch {
                    if (clicking) {
                        return@launch
                    }
                    // The tags come back through tagsLiveData and are handled by
                    // TagPickerListener.
                    viewModel.loadTagList()
                    clicking = true
                    delay(600L)
                    clicking = false
                }
            }
        }
        // Fires for user drags and also for the observer's own setProgress, because fromUser is
        // ignored. Setting the progress it already has does not fire again, so the repost stops.
        findViewById<SeekBar>(R.id.sbWidgetBg).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // Reads the bar's progress, or 100 if no bar is passed.
                val i2 = seekBar?.progress ?: 100
                viewModel.configLiveData.value?.widgetTransparency = i2
                viewModel.configLiveData.postValue(viewModel.configLiveData.value)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        findViewById<TextView>(R.id.tvDefault).let {
            var clicking = false
            it.setOnClickListener {
                MainScope().launch {
                    if (clicking) {
                        return@launch
                    }
                    // Replaces the whole config with a fresh default object instead of editing
                    // fields, so every setting resets at once.
                    viewModel.configLiveData.postValue(AppWidgetConfigDTO())
                    clicking = true
                    delay(600L)
                    clicking = false
                }
            }
        }
        findViewById<TextView>(R.id.tvResetColor).let {
            var clicking = false
            it.setOnClickListener {
                MainScope().launch {
                    if (clicking) {
                        return@launch
                    }
                    // Empty strings mark both colours as unset. The observer then shows the hint
                    // texts and falls back to theme colours.
                    viewModel.configLiveData.value?.textColor = ""
                    viewModel.configLiveData.value?.backgroundColor = ""
                    viewModel.configLiveData.postValue(viewModel.configLiveData.value)
                    clicking = true
                    delay(600L)
                    clicking = false
                }
            }
        }
    }

    /**
     * Draws the preview and the settings rows from each posted config. Tag results are handled by
     * a separate listener.
     */
    fun initObserver() {
        viewModel.configLiveData.observe(this) { mConfig ->
            if (mConfig != null) {
                val currentCalendar = Calendar.getInstance()
                // Date only: the preview shows today's date, with or without the lunar date.
                currentCalendar.clearTime()
                findViewById<TextView>(R.id.tvApp).text =
                    if (viewModel.configLiveData.value?.showLunar == true) {
                        currentCalendar.getSunWithLunarDateStr()
                    } else {
                        currentCalendar.getSunDateStr()
                    }
                if (mConfig.hideTitle == true) {
                    gone(findViewById<View>(R.id.relaHeader))
                } else {
                    visible(findViewById<View>(R.id.relaHeader))
                }
                // The same size, in sp, is applied to all three preview texts.
                findViewById<TextView>(R.id.tvApp).textSize = mConfig.textSize
                findViewById<TextView>(R.id.tvTitle).textSize = mConfig.textSize
                findViewById<TextView>(R.id.tvLeftDays).textSize = mConfig.textSize
                findViewById<SwitchCompat>(R.id.switchShowLunar).isChecked = mConfig.showLunar ?: false
                findViewById<SwitchCompat>(R.id.switchTitleTime).isChecked = mConfig.hideTitle ?: false
                findViewById<SwitchCompat>(R.id.switchShowCorner).isChecked = mConfig.isCornerRound
                findViewById<TextView>(R.id.TvSizeValue).text = mConfig.textSize.toInt().toString()
                // Label priority: the tag's name if a tag is set, then "reminder" if isReminder is
                // true, else "all".
                if (mConfig.tag != null) {
                    findViewById<TextView>(R.id.TvTagValue).text = mConfig.tag?.name ?: ""
                } else if (mConfig.isReminder == true) {
                    findViewById<TextView>(R.id.TvTagValue).text = getString(CoreR.string.reminder)
                } else {
                    findViewById<TextView>(R.id.TvTagValue).text = getString(CoreR.string.all)
                }
                // The bar shows 100 when no transparency is stored. Animated progress exists only
                // from API 24.
                var mWidgetTrans =
                    mConfig.widgetTransparency ?: 100
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    findViewById<SeekBar>(R.id.sbWidgetBg).setProgress(mWidgetTrans, true)
                } else {
                    findViewById<SeekBar>(R.id.sbWidgetBg).progress = mWidgetTrans
                }
                // An empty string maps to 0, as does a parsed colour of exactly 0, "#00000000".
                // Both show the hint instead of a swatch.
                val mBgColor =
                    if (mConfig.backgroundColor.isEmpty()) {
                        0
                    } else {
                        Color.parseColor(mConfig.backgroundColor)
                    }
                if (mBgColor == 0) {
                    visible(findViewById<View>(R.id.tvBgColorTips))
                    gone(findViewById<View>(R.id.flBgColor))
                } else {
                    gone(findViewById<View>(R.id.tvBgColorTips))
                    visible(findViewById<View>(R.id.flBgColor))
                    findViewById<SimpleView>(R.id.svBgColor).setBgColor(
                        mBgColor,
                        mBgColor,
                        mBgColor
                    )
                }
                val mTextColor =
                    if (mConfig.textColor.isEmpty()) {
                        0
                    } else {
                        Color.parseColor(mConfig.textColor)
                    }
                if (mTextColor == 0) {
                    visible(findViewById<View>(R.id.tvTextColorTips))
                    gone(findViewById<View>(R.id.flTextColor))
                } else {
                    gone(findViewById<View>(R.id.tvTextColorTips))
                    visible(findViewById<View>(R.id.flTextColor))
                    findViewById<SimpleView>(R.id.svTextColor).setBgColor(
                        mTextColor,
                        mTextColor,
                        mTextColor
                    )
                }
                // The reset link appears only if at least one colour is set.
                if (mBgColor == 0 && mTextColor == 0) {
                    gone(findViewById<View>(R.id.tvResetColor))
                } else {
                    visible(findViewById<View>(R.id.tvResetColor))
                }
                // Opacity is 1 minus the percentage over 100. Example: a transparency of 40 gives
                // alpha 0.6, and a null value gives full opacity.
                findViewById<FrameLayout>(R.id.flWidgetBg).alpha =
                    1.0f - (mConfig.widgetTransparency?.toFloat() ?: 0.0f) / 100
                findViewById<TextView>(R.id.tvWidgetBgValue).text =
                    StringBuilder().append(mConfig.widgetTransparency).append('%').toString()
                // Custom colours apply only when both are present; otherwise theme colours are
                // used.
                if (mConfig.textColor.isNotEmpty() && mConfig.backgroundColor.isNotEmpty()) {
                    findViewById<FrameLayout>(R.id.flWidgetBg).let {
                        val params = ImageParams()
                        // width receives the parsed background colour. aspectRatio receives 10dp
                        // in pixels when corners are round, or 1f otherwise.
                        params.width = Color.parseColor(mConfig.backgroundColor)
                        params.aspectRatio = if (mConfig.isCornerRound) this.dp2px(10f
                        ) else 1f
                        it.setShapeBackground(params)
                    }
                    findViewById<TextView>(R.id.tvApp).setTextColor(
                        Color.parseColor(mConfig.textColor)
                    )
                    findViewById<TextView>(R.id.tvTitle).setTextColor(
                        Color.parseColor(mConfig.textColor)
                    )
                    findViewById<TextView>(R.id.tvLeftDays).setTextColor(
                        Color.parseColor(mConfig.textColor)
                    )
                    findViewById<ImageView>(R.id.ivRefresh).setImageDrawable(
                        AppUtils.getTintedDrawable(
                            this,
                            CoreR.drawable.ic_refresh_grey_24dp,
                            Color.parseColor(mConfig.textColor)
                        )
                    )
                } else {
                    // Here a null transparency counts as 0, so the white-text rule below cannot
                    // trigger.
                    val mBgColorT = mConfig.widgetTransparency ?: 0
                    findViewById<FrameLayout>(R.id.flWidgetBg).let {
                        val params = ImageParams()
                        params.width = this@ListWidgetConfigAy.getAttrColor(CoreR.attr.colorBg)
                        params.aspectRatio = if (mConfig.isCornerRound) this.dp2px(10f
                        ) else 1f
                        it.setShapeBackground(params)
                    }
                    val textColor =
                        this@ListWidgetConfigAy.getAttrColor(CoreR.attr.colorPrimaryText)
                    // This reduces to day mode with transparency of 60 or more: white text and
                    // icon. Example: day mode at 75 gives white, day mode at 50 gives
                    // colorPrimaryText, and night mode always gives the theme colour.
                    if (!AppUtils.isNightMode(this@ListWidgetConfigAy) && (AppUtils.isNightMode(this@ListWidgetConfigAy) || mBgColorT >= 60)) {
                        TextColorApplier(
                            arrayOf<TextView>(
                                findViewById(R.id.tvTitle),
                                findViewById(R.id.tvApp),
                                findViewById(R.id.tvLeftDays)
                            ), Color.WHITE
                        )
                        findViewById<ImageView>(R.id.ivRefresh)
                            .setImageDrawable(
                                AppUtils.getTintedDrawable(
                                    this,
                                    CoreR.drawable.ic_refresh_grey_24dp,
                                    Color.WHITE
                                )
                            )
                    } else {
                        TextColorApplier(
                            arrayOf<TextView>(
                                findViewById(R.id.tvTitle),
                                findViewById(R.id.tvApp),
                                findViewById(R.id.tvLeftDays)
                            ), textColor
                        )
                        findViewById<ImageView>(R.id.ivRefresh)
                            .setImageDrawable(
                                AppUtils.getTintedDrawable(
                                    this,
                                    CoreR.drawable.ic_refresh_grey_24dp,
                                    textColor
                                )
                            )
                    }
                }
            }
        }
        // Receives the list requested from the tag row's click.
        viewModel.tagsLiveData.observe(this, TagPickerListener())
    }

    /**
     * A non-null list opens a dialog with "all", then "reminder", then each tag name, so tag names
     * start at position 2. The selection is handled by TagSelectCallback with the original list.
     * An empty list still shows the two fixed entries. Null shows a short snackbar instead.
     */
    inner class TagPickerListener : Observer<List<TagDTO>?> {
        val activity get() = this@ListWidgetConfigAy

        override fun onChanged(tags: List<TagDTO>?) {
            if (tags != null) {
                AppUtils.showListDialog(
                    this@ListWidgetConfigAy,
                    getString(CoreR.string.label),
                    ArrayList<String>().apply {
                        add(getString(CoreR.string.all))
                        add(getString(CoreR.string.reminder))
                        addAll(tags.map { tagTemp -> tagTemp.name })
                    },
                    TagSelectCallback(this, tags)
                )
            } else {
                val snackbar = Snackbar.make(
                    contentView,
                    CoreR.string.empty_label,
                    Snackbar.LENGTH_SHORT
                )
                snackbar.showStyled()
            }
        }
    }

    /**
     * Cancelling a colour dialog changes nothing: the config and tagIndex keep their values.
     */
    override fun onDialogDismissed(dialogId: Int) {

    }

    /**
     * The layout comes from the core module's resources, not from this module's R.
     */
    override fun getLayoutResID(): Int {
        return CoreR.layout.activity_widget_setting
    }

}
