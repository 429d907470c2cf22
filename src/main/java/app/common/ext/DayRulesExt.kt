package app.common.ext

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.EditText
import app.util.AppUtils
import app.util.DateValue
import com.nlf.calendar.Lunar
import com.torvinor.countdownday.R

// Words in a day's title or label names that mark it as a birthday, an anniversary, a memorial
// day or a day of mourning; titles are compared in lower case.
private val ageWords = listOf("birthday", "birth", "生日", "出生", "诞辰")
private val anniversaryWords = listOf("anniversary", "wedding", "纪念日", "周年", "结婚", "恋爱")
private val memorialWords = listOf("memorial", "纪念")
private val lightStateWords = listOf("death", "passed away", "r.i.p", "忌日", "祭日", "逝世", "去世", "悼念", "哀悼")

private fun String.hasWord(words: List<String>) = words.any { contains(it) }

fun String.isAgeTitle() = hasWord(ageWords)
fun String.isAnniversaryTitle() = hasWord(anniversaryWords)
fun String.isMemorialTitle() = hasWord(memorialWords)
fun String.isLightStateTitle() = hasWord(lightStateWords)

fun List<String>.hasAgeTag() = any { it.lowercase().isAgeTitle() }
fun List<String>.hasAnniversaryTag() = any { it.lowercase().isAnniversaryTitle() }
fun List<String>.hasMemorialTag() = any { it.lowercase().isMemorialTitle() }
fun List<String>.hasLightStateTag() = any { it.lowercase().isLightStateTitle() }

/** A day of mourning shows its page in grey; any other day in colour. */
fun Window.setLightState(isLightState: Boolean) = decorView.setLightState(isLightState)

/** The status bar icons follow the theme: dark over a light page, light over a dark one. */
fun Activity.adaptStatusBarMode() = AppUtils.applySystemBars(this)

/** The view draws under the navigation bar; its padding keeps the content above it. */
fun View.fitNavigationBar() {
    if (this is android.view.ViewGroup) clipToPadding = false
}

/** A remark field that edits in place: no underline, as many lines as the text needs. */
fun EditText.setupEditText() {
    background = null
    isSingleLine = false
}

private val zodiacNames = intArrayOf(
    R.string.module_zodiac_rat, R.string.module_zodiac_ox, R.string.module_zodiac_tiger, R.string.module_zodiac_rabbit,
    R.string.module_zodiac_dragon, R.string.module_zodiac_snake, R.string.module_zodiac_horse, R.string.module_zodiac_goat,
    R.string.module_zodiac_monkey, R.string.module_zodiac_rooster, R.string.module_zodiac_dog, R.string.module_zodiac_pig
)

/** The Chinese zodiac animal of the lunar year the date falls in, in the app's language. */
fun DateValue.toTagText(context: Context): String = context.getString(zodiacNames[Lunar.fromYmd(year, 1, 1).yearZhiIndex])
