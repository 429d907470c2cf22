/*
 * Runs the settings screen for a single-day countdown widget and draws a live preview of it. The
 * launching intent supplies the day, the widget title and the widget id, which are stored in the
 * view model before any view reads them. Every control edits the one object held in
 * viewModel.relationLiveData in place and then reposts it. A single observer redraws the preview
 * and resyncs the controls from that object. Loading, resetting and saving run as tasks through
 * viewModel.launch, and a non-null saveResult closes the screen with RESULT_OK.
 */
package com.torvinor.remember.widgets.single.config

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import app.repository.Repositories
import app.calendar.events.formatLeftDaysV2
import app.calendar.events.getTargetDateStr
import app.widget.dayconfig.ActionDispatcher
import app.widget.dayconfig.CoverImageLoader
import app.widget.dayconfig.NavIconSetter
import app.widget.dayconfig.PermissionTipAction
import app.widget.dayconfig.ResetWidgetConfigTask
import app.widget.dayconfig.SaveButtonStyler
import app.widget.dayconfig.WallpaperBgLoader
import app.widget.dayconfig.WhiteTextColorSetter
import app.widget.dayconfig.WidgetConfigLoadTask
import app.ui.effect.ImageParams
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import com.torvinor.repository.entity.vo.DayVO
import com.torvinor.ui.ktx.click
import app.util.AppUtils
import kotlinx.android.synthetic.main.activity_single_day_config.*
import okhttp3.internal.toHexString
import app.ktx.gone
import app.ktx.visible
import common.ktx.view.getAttrColor
import common.ktx.view.getColorCompat
import common.ktx.view.dp2px
import util.android.ext.getNavigationBarHeight
import util.android.ext.getViewModel
import common.util.ktx.setShapeBackground
import common.util.ext.setupScrollView
import app.ui.dialog.showSingleChoiceDialog
import app.ui.dialog.showConfirmDialog
import common.ui.ktx.setupToolBar
import mobile.app.ext.hideKeyboard
import kit.android.ext.toCardColor

@Station(path = "/widget/single/config")
class SingleDayConfigAy : BaseViewActivity(), ColorPickerDialogListener {

    /**
     * Values for configWidgetIndex; one colour picker serves both colours, so onColorSelected
     * reads this index to know which colour field the chosen value belongs to.
     */
    companion object {
        //背景色
        const val MODE_BACKGROUND = 0

        //文字色
        const val MODE_TEXT = 1
    }

    /**
     * Created on first access, after which the same instance is returned for the life of the
     * activity.
     */
    val viewModel by lazy { this.getViewModel(SingleDayConfigVM::class.java) }

    /**
     * Keeps the Lazy object itself, so the settings DAO is fetched from Repositories only when
     * settingsDao is first read in afterViewAttach.
     */
    val settingsLazy = lazy { Repositories.instance.getSettingsDao() }

    private val settingsDao by settingsLazy

    /**
     * Runs before the views exist, and afterViewAttach reads viewModel.day, so these fields must
     * be filled first.
     */
    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        intent?.let {
            viewModel.widgetTitle = it.getStringExtra("did") ?: ""
            // The intent must carry a DayVO under "day", because this cast is unchecked.
            viewModel.day = it.getSerializableExtra("day") as DayVO
            // When "wid" is absent the id falls back to -1.
            viewModel.widgetId = it.getLongExtra("wid", -1L)
        }
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices skip this
        // step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val flags = window?.decorView?.systemUiVisibility ?: 0
            // Clears only the light-status-bar bit and leaves the other flags as they are; for
            // example, 0x2000 alone becomes 0, so the status bar icons are drawn light.
            val newFlags = flags and (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR).inv()
            window?.decorView?.systemUiVisibility = newFlags
        }
        mToolBar.setupToolBar(this, getString(R.string.module_setting_widget_single_day))
        mToolBar.apply {
            configNavigation(NavIconSetter())
            configTitle(WhiteTextColorSetter())
            configMenu(SaveButtonStyler(this@SingleDayConfigAy))
        }
        mScrollview.setupScrollView()
        // Bottom padding equal to the navigation bar height keeps the last settings row above that
        // bar.
        mScrollview.setPadding(
            0,
            0,
            0,
            this.getNavigationBarHeight()
        )
        tvTitle.text = viewModel.day.entity.title
        tvLeftDays.text = formatLeftDaysV2(viewModel.day)
        tvDate.text = getTargetDateStr(viewModel.day)
        updateOverlayColor()
        val wallpaperBgLoader = WallpaperBgLoader(this)
        val permissionTipAction = PermissionTipAction(this)
        // Once the permission tip has been shown, the wallpaper background loads at once;
        // otherwise the user is asked first, and on confirm both the loader and the tip action are
        // handed to ActionDispatcher.
        if (settingsDao.loadAppShare().everTipWidgetBgPermission) {
            wallpaperBgLoader.invoke()
        } else {
            showConfirmDialog(
                message =getString(R.string.module_setting_widget_tip_permission),
                onConfirm = ActionDispatcher(
                    wallpaperBgLoader,
                    permissionTipAction
                )
            )
        }
        // Observers and listeners are wired before the load task starts, so the loaded config is
        // drawn as soon as it is posted.
        initObserver()
        initInteraction()
        viewModel.launch(action = { WidgetConfigLoadTask(viewModel).run() })
    }


    override fun getLayoutResID(): Int = R.layout.activity_single_day_config

    /**
     * Picks the overlay colour resource from the night-mode state, so the preview overlay follows
     * the current theme.
     */
    fun updateOverlayColor() {
        if (AppUtils.isNightMode(this)) {
            viewBg.setBackgroundColor(
                this.getColorCompat(com.torvinor.imagepicker.R.color.white_alpha30
                )
            )
        } else {
            viewBg.setBackgroundColor(
                this.getColorCompat(com.torvinor.imagepicker.R.color.black_alpha30
                )
            )
        }
    }


    fun initInteraction() {
        // Each switch flips one field and reposts the same object so the observer redraws; while
        // no config is loaded, the edit does nothing and null is reposted.
        switchShowCorner.setOnCheckedChangeListener { _, checked ->
            viewModel.relationLiveData.value?.isCornerRound = checked
            viewModel.relationLiveData.postValue(viewModel.relationLiveData.value)
        }
        switchShowDate.setOnCheckedChangeListener { _, checked ->
            viewModel.relationLiveData.value?.showDate = checked
            viewModel.relationLiveData.postValue(viewModel.relationLiveData.value)
        }
        switchShowCover.setOnCheckedChangeListener { _, checked ->
            viewModel.relationLiveData.value?.showCover = checked
            viewModel.relationLiveData.postValue(viewModel.relationLiveData.value)
        }
        linBgColor.click {
            viewModel.configWidgetIndex = MODE_BACKGROUND
            // Falls back to this #AARRGGBB default while no config is loaded, so parseColor always
            // gets a value.
            val bgColor = viewModel.relationLiveData.value?.backgroundColor ?: "#8D1A73E8"
            val initColor = Color.parseColor(bgColor)
            ColorPickerDialog.newBuilder().apply {
                setColor(initColor)
                setShowAlphaSlider(true)
                setDialogType(1)
                setDialogTitle(R.string.module_setting_widget_bg_color)
            }.show(this)
        }
        linTextColor.click {
            viewModel.configWidgetIndex = MODE_TEXT
            val bgColor = viewModel.relationLiveData.value?.textColor ?: "#FFFFFFFF"
            val initColor = Color.parseColor(bgColor)
            ColorPickerDialog.newBuilder().apply {
                setColor(initColor)
                setShowAlphaSlider(true)
                setDialogType(1)
                setDialogTitle(R.string.module_setting_widget_text_color)
            }.show(this)
        }
        // The offered sizes are 10, 12 and so on up to 40, sixteen choices in all; the picked
        // string such as "24" becomes 24f.
        linTvSize.click {
            AppUtils.showListDialog(this, getString(R.string.module_setting_widget_text_size),
                (10..40 step 2).toList().map { it.toString() },
                itemSelected = { _, position, item ->
                    val size = item.toString().toFloat()
                    viewModel.relationLiveData.value?.textSize = size
                    viewModel.relationLiveData.postValue(viewModel.relationLiveData.value)
                }
            )
        }
        // Restoring the defaults runs as a task on the view model.
        tvDefault.click {
            viewModel.launch(action = { ResetWidgetConfigTask(viewModel).run() })
        }
    }

    /**
     * Rebuilds an #AARRGGBB string and pads each channel to two hex digits. For example,
     * 0x8D1A73E8 gives alpha 141 "8d", red 26 "1a", green 115 "73" and blue 232 "e8", so
     * "#8d1a73e8". A channel of 5 gives "5", which is padded to "05".
     */
    override fun onColorSelected(dialogId: Int, color: Int) {
        val alpha = Color.alpha(color).toHexString().let {
            if (it.length == 1) {
                "0$it"
            } else it
        }
        val red = Color.red(color).toHexString().let {
            if (it.length == 1) {
                "0$it"
            } else it
        }
        val green = Color.green(color).toHexString().let {
            if (it.length == 1) {
                "0$it"
            } else it
        }
        val blue = Color.blue(color).toHexString().let {
            if (it.length == 1) {
                "0$it"
            } else it
        }
        // Any index other than MODE_BACKGROUND writes the text colour.
        if (viewModel.configWidgetIndex == MODE_BACKGROUND) {
            viewModel.relationLiveData.value?.apply {
                backgroundColor = "#$alpha$red$green$blue"
            }
        } else {
            viewModel.relationLiveData.value?.apply {
                textColor = "#$alpha$red$green$blue"
            }
        }
        // Reposting the edited object makes the observer redraw the preview and the swatches.
        viewModel.relationLiveData.postValue(viewModel.relationLiveData.value)
    }

    /**
     * Dismissing the dialog without a choice leaves the config unchanged.
     */
    override fun onDialogDismissed(dialogId: Int) {
    }


    fun initObserver() {
        // Each post redraws the whole preview from the current config. Setting isChecked to the
        // value a switch already has does not fire its listener again.
        viewModel.relationLiveData.observe(this) {
            it?.apply {
                tvTitle.setTextColor(Color.parseColor(it.textColor))
                tvLeftDays.setTextColor(Color.parseColor(it.textColor))
                tvDate.setTextColor(Color.parseColor(it.textColor))
                // Text size defaults to 18, and the day count is drawn 4 larger, so 18 gives 22.
                tvTitle.textSize = (it.textSize ?: 18f)
                tvLeftDays.textSize = (it.textSize ?: 18f) + 4f
                tvDate.textSize = (it.textSize ?: 18f)
                if (it.showDate == true) {
                    visible(tvDate)
                } else {
                    gone(tvDate)
                }

                switchShowCorner.isChecked = (it.isCornerRound == true)
                switchShowDate.isChecked = (it.showDate == true)
                switchShowCover.isChecked = (it.showCover == true)

                Color.parseColor(it.backgroundColor).apply {
                    svBgColor.setBgColor(this, this, this)
                }
                Color.parseColor(it.textColor).apply {
                    svTextColor.setBgColor(this)
                }
                TvSizeValue.text = (it.textSize ?: 18f).toInt().toString()
                // With the cover on and no cover URL, the shape is filled with the theme colour
                // taken from the day's color_type; otherwise a custom image is shown over a
                // transparent shape.
                if (it.showCover == true) {
                    val coverUrl = viewModel.day.entity.cover_url
                    if (coverUrl.isNullOrBlank()) {
                        gone(ivWidgetBg)
                        //使用颜色方案
                        val themeColor = viewModel.day.entity.color_type.toCardColor()
                        val textColor = this@SingleDayConfigAy.getAttrColor(themeColor.attrValue)
                        val imageParams = ImageParams()
                        imageParams.apply {
                            width = textColor
                            // The corner value is 10dp converted to pixels when rounding is on,
                            // else 1f.
                            aspectRatio = if (it.isCornerRound == true) this@SingleDayConfigAy.dp2px(10f) else 1f
                        }
                        widgetDemoWrap.setShapeBackground(imageParams)
                    } else {
                        //设置自定义背景
                        visible(ivWidgetBg)
                        widgetDemoWrap.setBackgroundColor(Color.TRANSPARENT)
                        // post queues the loader on the view's message queue, so it runs after the
                        // pending layout pass.
                        ivWidgetBg.post(CoverImageLoader(this@SingleDayConfigAy, viewModel.day.entity, it))
                    }
                } else {
                    // With the cover off, the shape is filled with the chosen background colour in
                    // place of an image.
                    gone(ivWidgetBg)
                    val imageParams = ImageParams()
                    imageParams.apply {
                        width = Color.parseColor(it.backgroundColor)
                        aspectRatio = if (it.isCornerRound == true) this@SingleDayConfigAy.dp2px(10f) else 1f
                    }
                    widgetDemoWrap.setShapeBackground(imageParams)
                }

            }
        }
        // Any non-null save result closes the screen with RESULT_OK, going through onBackPressed
        // so the keyboard is hidden first.
        viewModel.saveResult.observe(this) {
            if (it != null) {
                setResult(Activity.RESULT_OK)
                onBackPressed()
            }
        }
    }

    override fun onBackPressed() {
        // Hides the soft keyboard before the screen closes, on both the back key and the save
        // path.
        window.decorView.hideKeyboard()
        super.onBackPressed()
    }
}
