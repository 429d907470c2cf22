/*
 * Builds a time-difference string piece by piece in a shared string ref. Each call appends the
 * value, a space and the unit text from a string resource, with a space in front when needsSpace
 * is true. Example: starting from "", (2, years) then (3, months, true) gives "2 <years> 3
 * <months>". requireContext throws if the fragment is not attached.
 */
package app.day.calculator.dates

import app.ui.helper.ViewTextHelper
import com.torvinor.remember.ui.day.calculator.DayCalculator2Ft
import kotlin.jvm.internal.Ref

/**
 * 时间差构建器
 */
class AppendDiffText(
    val calculator: DayCalculator2Ft,
    val diffTimeStr: Ref.ObjectRef<String>
) : (Int, Int, Boolean) -> Unit {
    // needsSpace defaults to false
    operator fun invoke(value: Int, resId: Int) {
        invoke(value, resId, false)
    }

    override fun invoke(value: Int, resId: Int, needsSpace: Boolean) {
        if (needsSpace) {
            diffTimeStr.element = ViewTextHelper.concatStrings(diffTimeStr.element, " ")
        }
        diffTimeStr.element = ViewTextHelper.concatInt(diffTimeStr.element, value)
        diffTimeStr.element = ViewTextHelper.concatStrings(diffTimeStr.element, " ")
        val unitText = calculator.requireContext().getString(resId)
        diffTimeStr.element =
            ViewTextHelper.newBuilderWith(diffTimeStr.element).append(unitText)
                .toString()
    }
}
