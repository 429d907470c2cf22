/*
 * Applies a repeat type chosen from a dialog to the day. It shows or hides the repeat count and
 * end rows, clamps both counts to the new type's limit, and refreshes their texts through the
 * activity.
 */
package app.day.modify.listener

import android.widget.LinearLayout
import android.widget.TextView
import app.color.RecycleType
import com.afollestad.materialdialogs.MaterialDialog
import app.ktx.gone
import app.ktx.toRecycleType
import app.ktx.visible
import com.torvinor.remember.R
import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.repository.entity.dto.DayDTO

/**
 * 重复类型选择回调
 */
class RecycleOptionCallback(
    val activity: DayModifyAy,
    val day: DayDTO
) : (MaterialDialog, Int, CharSequence) -> Unit {
    /**
     * The item index is used directly as the recycle code, so the list order must match the
     * RecycleType codes.
     */
    override fun invoke(_d: MaterialDialog, which: Int, _t: CharSequence) {
        day.recycle = which
        activity.findViewById<TextView>(R.id.tvRecycleValue).text =
            activity.getString(which.toRecycleType().stringRes)
        if (which == RecycleType.NONE.code) {
            activity.findViewById<LinearLayout>(R.id.linRecycleNum).gone()
            activity.findViewById<LinearLayout>(R.id.linRecycleEnd).gone()
            // With no repetition the ordinary end date is shown, and it is hidden otherwise.
            activity.updateEndDateVisibility(true)
        } else {
            activity.findViewById<LinearLayout>(R.id.linRecycleNum).visible()
            activity.findViewById<LinearLayout>(R.id.linRecycleEnd).visible()
            activity.updateEndDateVisibility(false)
        }
        // DAY allows up to 365 and every other type 60. For example, a count of 100 survives
        // switching to DAY but becomes 60 for any other type.
        val maxRecycleNum = if (day.recycle == RecycleType.DAY.code) 365 else 60
        // A null count compares as 1, so it stays null instead of being clamped.
        day.recycle_num = if ((day.recycle_num ?: 1) <= maxRecycleNum) day.recycle_num else maxRecycleNum
        activity.findViewById<TextView>(R.id.tvRecycleNumValue).text = activity.buildRecycleText(day)
        day.recycle_end_num = if ((day.recycle_end_num ?: 1) <= maxRecycleNum) day.recycle_end_num else maxRecycleNum
        activity.refreshRecycleEndText(day)
    }
}
