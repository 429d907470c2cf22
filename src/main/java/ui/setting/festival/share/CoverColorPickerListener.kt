/*
 * Handles a pick in the cover colour dialog by saving the picked index as holidayCoverColor. It
 * also shows the matching label in the setting row and posts the festival list refresh 300 ms
 * later.
 */
package ui.setting.festival.share

import android.os.Handler
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.R
import com.torvinor.remember.ui.setting.festival.FestivalSettingAy

class CoverColorPickerListener(
        private val settingAy: FestivalSettingAy,
        private val items: ArrayList<String>) : (MaterialDialog, Int, CharSequence) -> Unit {

    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        val oldHolidayCoverColorIndex = settingAy.sharePre.loadAppShare().holidayCoverColor

        // A null stored value never matches, so the first pick is always saved and shown.
        if (oldHolidayCoverColorIndex != null && index == oldHolidayCoverColorIndex) {
            return
        }
        // 这里需要执行刷新
        settingAy.sharePre.editAppShare {
            holidayCoverColor = index
        }
        val coverColor = settingAy.findViewById<TextView>(R.id.tvHolidayCoverColorValue)
        // The index is used to look up items, so items must be in the same order as the dialog's
        // list.
        coverColor.text = items[index]
        val refreshRunnable = RefreshFestivalListRunnable
        Handler().postDelayed(refreshRunnable, 300)
    }
}
