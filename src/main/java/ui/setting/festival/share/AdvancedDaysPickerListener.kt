/*
 * Handles a pick in the advance-days list dialog by turning the chosen label into a day count,
 * where the todayStr label means 0. If the count differs from appShare, it saves the count,
 * refreshes the reminder section and posts the festival cache refresh 300 ms later.
 */
package ui.setting.festival.share

import android.os.Handler
import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.setting.festival.FestivalSettingAy
import com.torvinor.repository.entity.dto.AppSharePreDTO

class AdvancedDaysPickerListener(
        private val settingAy: FestivalSettingAy,
        private val todayStr: String,
        private val appShare: AppSharePreDTO) : (MaterialDialog, Int, CharSequence) -> Unit {

    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        val select = if (text == todayStr) {
            0
        } else {
            // Any label other than todayStr must be a plain integer, or parseInt throws
            // NumberFormatException.
            Integer.parseInt(text.toString())
        }

        // 这里需要执行刷新
        if (select != appShare.holidayAdvancedDays) {
            settingAy.sharePre.editAppShare {
                holidayAdvancedDays = select
            }
            settingAy.refreshReminderSection()
            val refreshCacheRunnable = RefreshFestivalCacheRunnable
            Handler().postDelayed(refreshCacheRunnable, 300)
        }
    }
}
