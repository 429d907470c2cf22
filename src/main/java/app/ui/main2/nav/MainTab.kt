/*
 * Lists the three main-screen tabs, each with its index, label, fragment class and grey icon
 * resource. Codes 0 to 2 line up with the indexes NavIndexMapper returns.
 */
package app.ui.main2.nav

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.main2.day.DayFt
import com.torvinor.remember.ui.main2.discover.DiscoverFt
import com.torvinor.remember.ui.main2.setting.SettingFt

/**
 * 主页面Tab页
 */

@Suppress("unused")
enum class MainTab(
    val code: Int,
    val nameCN: String,
    val fragmentClass: Class<out Fragment>,
    @DrawableRes var imgNormal: Int
) {
    TAB1(0, "首页", DayFt::class.java, R.drawable.ic_today_grey_24),
    TAB2(1, "发现", DiscoverFt::class.java, R.drawable.ic_explore_grey_24),
    TAB3(2, "设置", SettingFt::class.java, R.drawable.ic_settings_outline_grey)
}
