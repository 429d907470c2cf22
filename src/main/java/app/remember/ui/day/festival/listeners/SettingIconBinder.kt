/*
 * Binds the settings button in the title bar: it sets the drawable from the drawableSetting theme
 * attribute and attaches SettingNavClickListener, which opens the /setting/festival route.
 */
package app.remember.ui.day.festival.listeners

import android.widget.ImageView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.festival.FestivalDayAy
import common.android.ktx.getAttrDrawable

/**
 * 标题栏设置按钮
 */
internal class SettingIconBinder(
    private val host: FestivalDayAy
) : (ImageView) -> Unit {
    override fun invoke(imageView: ImageView) {
        imageView.setImageDrawable(host.getAttrDrawable(R.attr.drawableSetting))
        imageView.setOnClickListener(SettingNavClickListener(imageView, host))
    }
}
