/*
 * Builds up shared text by appending a day count, a space and a resolved unit string on each call,
 * so repeated calls on the same Ref chain several units together.
 */
package app.calendar.events

import com.torvinor.center.AppData
import kotlin.jvm.internal.Ref

/**
 * Appends a day count and its unit text to the diff day string
 */
class DiffDayFormatter(
    private val diffDayStr: Ref.ObjectRef<String>,
    private val context: AppData
) : Function4<Long, Int, Boolean, Boolean, Unit> {

    operator fun invoke(diffDay: Long, stringId: Int, prependSpace: Boolean = false) = invoke(diffDay, stringId, prependSpace, false)

    override fun invoke(diffDay: Long, stringId: Int, prependSpace: Boolean, padZero: Boolean) {
        if (prependSpace) {
            diffDayStr.element = diffDayStr.element + " "
        }
        // With padZero, values below 10 get a leading zero: 5 gives "05 " then the unit, while 12
        // stays "12".
        diffDayStr.element = StringBuilder().append(diffDayStr.element)
            .append(if (padZero && diffDay < 10) "0$diffDay" else diffDay.toString())
            .toString()
        diffDayStr.element = diffDayStr.element + " "
        diffDayStr.element = StringBuilder().append(diffDayStr.element)
            .append(context.getString(stringId))
            .toString()
    }
}
