/*
 * Copies the activity's dayTitle into a TextView. When the title is blank or only whitespace, the
 * view keeps its existing text.
 */
package app.ui.day.history.detail.binding

import android.widget.TextView
import com.torvinor.remember.ui.day.history.detail.HistoryDayAy

class DetailTextBinder(
    private val activity: HistoryDayAy
) : (TextView) -> Unit {
    override fun invoke(txt: TextView) {
        if (!activity.dayTitle.isBlank()) {
            txt.text = activity.dayTitle
        }
    }
}
