/*
 * Appends one amount-and-unit group to a shared list of styled text pieces that a caller builds up
 * for a TextView. The number gets an absolute size span in dp (the second argument is true) and
 * the typeface of bigDaysAr. A plain space and the unit string follow, resolved from a resource id
 * through the view's context. The three-argument form passes needsPrefix as false, and passing
 * true puts a space before the number so that groups stay apart.
 */
package app.day.bigdays.actions

import android.text.style.AbsoluteSizeSpan
import android.widget.TextView
import app.ui.effect.StyledTextBuilder
import com.torvinor.remember.ui.day.bigdays.BigDaysAr
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.vo.DayVO

/**
 * 日期填充器
 */
class DateSpanFiller(
    val textView: TextView,
    val spannableList: ArrayList<StyledTextBuilder>,
    val bigDaysAr: BigDaysAr,
    val itemVO: DayVO,
    val item: DayDTO
) : (Long, Int, Int, Boolean) -> Unit {
    // needsPrefix defaults to false
    operator fun invoke(amount: Long, spanSize: Int, units: Int) {
        invoke(amount, spanSize, units, false)
    }

    override fun invoke(amount: Long, spanSize: Int, units: Int, needsPrefix: Boolean) {
        if (needsPrefix) {
            spannableList.add(StyledTextBuilder(" "))
        }
        
        // Example: amount 12 with a days unit resource adds a sized "12", a space and the unit
        // text, which is three pieces, or four when a prefix space comes first.
        val amountText = amount.toString()
        spannableList.add(StyledTextBuilder(amountText).also { builder ->
            builder.spans.add(AbsoluteSizeSpan(spanSize, true))
            builder.addTypeface(bigDaysAr.typeface)
        })
        spannableList.add(StyledTextBuilder(" "))
        val unitText = textView.context.getString(units)
        spannableList.add(StyledTextBuilder(unitText))
    }
}
