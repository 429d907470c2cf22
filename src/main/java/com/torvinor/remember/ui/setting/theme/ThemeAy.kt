/*
 * Shows the theme settings screen at the "/setting/theme" route, with rows for dark mode, light
 * primary color and dark theme, all read from the settings DAO's app share. initRender fills the
 * labels and wires the row listeners. It runs again from onActivityResult when the VIP page,
 * opened with REQUEST_CODE_THEME, returns. Dark-mode and dark-theme picks go to listener objects
 * that receive the same label list. A color pick writes lightThemeType directly, resets the
 * application theme and recreates every activity in ActivityStack.
 */
package com.torvinor.remember.ui.setting.theme

import android.content.Intent
import android.os.Bundle
import app.main.ActivityStack
import app.main.UserSession
import app.repository.Repositories
import app.repository.dao.SettingsDao
import app.color.ThemeColor
import app.setting.theme.callback.DarkThemeSelectListener
import app.setting.theme.callback.ThemeTypeSelectListener
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import com.torvinor.metro.annotatoin.Station
import com.torvinor.remember.views.ColorPicker4ThemeDialog
import common.ktx.view.getAttrColor
import common.ktx.view.getColorCompat
import app.util.AppUtils
import common.ui.ktx.setupToolBar
import app.ui.dialog.showSingleChoiceDialog
import kotlinx.android.synthetic.main.activity_theme.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Station(path = "/setting/theme")
class ThemeAy : BaseViewActivity() {
    /**
     * Lazy, so the DAO is fetched on the first call to initRender rather than when the activity is
     * constructed.
     */
    val settings: SettingsDao by lazy {
        Repositories.instance.getSettingsDao()
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_theme
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        initRender()
    }

    fun initRender() {
        mToolBar.setupToolBar(this, getString(R.string.module_setting_theme))

        // DarkMode
        val dataSet = arrayListOf(
            getString(R.string.module_setting_theme_system),
            getString(R.string.module_setting_theme_light),
            getString(R.string.module_setting_theme_dark)
        )

        // themeType is used as a list index, so stored values must follow the list order: 0
        // system, 1 light, 2 dark.
        tvDarkModeValue.text = dataSet.get(settings.loadAppShare().themeType)

        // ignore repeated clicks within 600 ms
        var isDarkModeClicked = false
        linDarkMode.setOnClickListener {
            MainScope().launch {
                if (isDarkModeClicked) return@launch
                // The dialog preselects the stored themeType, and ThemeTypeSelectListener handles
                // the pick using the same dataSet.
                this@ThemeAy.showSingleChoiceDialog(
                    getString(R.string.module_setting_theme_dark_mode),
                    dataSet,
                    settings.loadAppShare().themeType,
                    ThemeTypeSelectListener(this@ThemeAy, dataSet)
                )
                isDarkModeClicked = true
                delay(600L)
                isDarkModeClicked = false
            }
        }

        // Light Primary Color
        val type = when (settings.loadAppShare().lightThemeType) {
            // Maps the stored color code to a ThemeColor, so 6 gives BLUE; 0 and any code outside
            // 1..11 fall back to DEFAULT.
            1 -> ThemeColor.RED
            2 -> ThemeColor.ORANGE
            3 -> ThemeColor.YELLOW
            4 -> ThemeColor.GREEN
            5 -> ThemeColor.CYAN
            6 -> ThemeColor.BLUE
            7 -> ThemeColor.DARK_BLUE
            8 -> ThemeColor.PURPLE
            9 -> ThemeColor.PINK
            10 -> ThemeColor.BROWN
            11 -> ThemeColor.GRAY
            else -> ThemeColor.DEFAULT
        }

        tvColor.text = getString(type.nameRes)
        val attrStartColor = this.getAttrColor(type.attrValue)
        // The swatch is filled with one solid color by passing the same value for all three
        // arguments.
        svColor.setBgColor(attrStartColor, attrStartColor, attrStartColor)

        // DEFAULT takes its border from the fixed colorIconLight resource, while every other
        // theme's border matches its fill color.
        val btnColor: Int = if (type == ThemeColor.DEFAULT) {
            this.getColorCompat(R.color.colorIconLight)
        } else {
            this.getAttrColor(type.attrValue)
        }
        svColor.setBorderColor(btnColor, btnColor, btnColor)

        var isLightThemeClicked = false
        linLightTheme.setOnClickListener {
            MainScope().launch {
                if (isLightThemeClicked) return@launch
                val dialog = ColorPicker4ThemeDialog(this@ThemeAy)
                // The second argument of the callback is ignored.
                dialog.onColorPicked = { color, _ ->
                    when {
                        // A non-VIP pick saves nothing and opens "/user/vip" for a result. When it
                        // returns, onActivityResult re-renders the screen.
                        !UserSession.isVip() -> {
                            Metro.with(this@ThemeAy)
                                .path("/user/vip")
                                .go(REQUEST_CODE_THEME)
                        }
                        else -> {
                            // The stored code is what the mapping above reads back, so a pick with
                            // code 6 renders as BLUE on the next initRender.
                            settings.editAppShare {
                                lightThemeType = color.code
                            }

                            // The new code is saved and the application theme is set before
                            // ActivityStack.recreateAll() rebuilds the open activities.
                            application.setTheme(AppUtils.getThemeResId(this@ThemeAy))
                            ActivityStack.recreateAll()
                        }
                    }
                }
                dialog.show()
                isLightThemeClicked = true
                delay(600L)
                isLightThemeClicked = false
            }
        }

        // Dark Theme
        val dataSet2 = arrayListOf(
            getString(R.string.module_setting_theme_default),
            getString(R.string.module_setting_theme_deep_dark)
        )
        // darkThemeType indexes dataSet2: 0 is default and 1 is deep dark.
        tvDarkThemeValue.text = dataSet2.get(settings.loadAppShare().darkThemeType)

        var isDarkThemeClicked = false
        linDarkTheme.setOnClickListener {
            MainScope().launch {
                if (isDarkThemeClicked) return@launch
                // VIP status is read when the row is tapped, not when it is rendered, and is
                // passed to the listener along with dataSet2.
                val isVip = UserSession.isVip()
                this@ThemeAy.showSingleChoiceDialog(
                    getString(R.string.module_setting_theme_dark),
                    dataSet2,
                    settings.loadAppShare().darkThemeType,
                    DarkThemeSelectListener(this@ThemeAy, isVip, dataSet2)
                )
                isDarkThemeClicked = true
                delay(600L)
                isDarkThemeClicked = false
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code for this request re-runs initRender. That refreshes the labels and
        // replaces every row's click listener with a new one that has a fresh flag.
        if (requestCode == REQUEST_CODE_THEME) {
            initRender()
        }
    }

    companion object {
        /**
         * This is the request code used when starting the VIP page, and the only one
         * onActivityResult reacts to.
         */
        const val REQUEST_CODE_THEME: Int = 0
    }
}
