/*
 * Returns the plural suffix "s" only for English locales when the day's recycle_num is above 1. A
 * null recycle_num counts as 0 and gives "".
 */
package app.day.preview.menu

import app.calendar.LocaleUtils
import com.torvinor.repository.entity.dto.DayDTO

class RecycleSuffixLambda constructor(private val day: DayDTO) : Function0<String> {
    override fun invoke(): String {
        if (LocaleUtils.isEnglish() && (day.recycle_num ?: 0) > 1) {
            return "s"
        }
        return ""
    }


}
