package app.festival

import androidx.core.util.Pair
import com.nlf.calendar.Solar
import com.torvinor.countdownday.R

/**
 * The 24 solar terms from the spring equinox of a year to the Awakening of Insects of the next.
 */
class JieQiHelper {

    // lunar-java's table keys, the next year's terms in pinyin
    private val terms = listOf(
        "春分" to R.string.module_jieqi_spring_equinox, "清明" to R.string.module_jieqi_qingming_festival,
        "谷雨" to R.string.module_jieqi_grain_rain, "立夏" to R.string.module_jieqi_beginning_of_summer,
        "小满" to R.string.module_jieqi_lesser_fullness, "芒种" to R.string.module_jieqi_grain_in_ear,
        "夏至" to R.string.module_jieqi_summer_solstice_festival, "小暑" to R.string.module_jieqi_slight_heat,
        "大暑" to R.string.module_jieqi_great_heat, "立秋" to R.string.module_jieqi_autumn_begins,
        "处暑" to R.string.module_jieqi_limit_of_heat, "白露" to R.string.module_jieqi_white_dew,
        "秋分" to R.string.module_jieqi_autumnal_equinox, "寒露" to R.string.module_jieqi_cold_dew,
        "霜降" to R.string.module_jieqi_first_frost, "立冬" to R.string.module_jieqi_beginning_of_winter,
        "小雪" to R.string.module_jieqi_slight_snow, "大雪" to R.string.module_jieqi_great_snow,
        "DONG_ZHI" to R.string.module_jieqi_winder_solstice_festival, "XIAO_HAN" to R.string.module_jieqi_lesser_cold,
        "DA_HAN" to R.string.module_jieqi_great_cold, "LI_CHUN" to R.string.module_jieqi_beginning_of_spring,
        "YU_SHUI" to R.string.module_jieqi_rain_water, "JING_ZHE" to R.string.module_jieqi_waking_of_insects
    )

    /**
     * Each term's name in the app's language with its date, "yyyy-MM-dd".
     */
    fun getJieQiList(year: Int): List<Pair<String, String>> {
        val table = Solar.fromYmd(year, 7, 1).lunar.jieQiTable
        return terms.map { (key, name) -> Pair(ResStringGetter(name), table.getValue(key).toYmd()) }
    }
}
