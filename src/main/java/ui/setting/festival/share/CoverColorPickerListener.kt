package ui.setting.festival.share

import android.os.Handler
import android.widget.TextView
import com.torvinor.remember.R
import com.torvinor.remember.ui.setting.festival.FestivalSettingAy
import d.a.a.d_2

class CoverColorPickerListener(
        private val settingAy: FestivalSettingAy,
        private val items: ArrayList<String>) : (d_2, Int, CharSequence) -> Unit {

    override fun invoke(dialog: d_2, index: Int, text: CharSequence) {
        val oldHolidayCoverColorIndex = settingAy.sharePre.getAppShare().holidayCoverColor

        // A null stored color never matches, so the first pick always saves.
        if (oldHolidayCoverColorIndex != null && index == oldHolidayCoverColorIndex) {
            return
        }
        // 这里需要执行刷新
        settingAy.sharePre.update { updateAppSharePreDTO ->
            updateAppSharePreDTO.holidayCoverColor = index
        }
        val coverColor = settingAy.findViewById<TextView>(R.id.tvHolidayCoverColorValue)
        // index must lie within items, or this throws.
        coverColor.text = items[index]
        val refreshRunnable = RefreshFestivalListRunnable
        // The list refresh is posted 300 ms later, after the saved value and label change.
        Handler().postDelayed(refreshRunnable, 300)
    }
}
