/*
 * Empties the search field of the tag screen; the passed string is not used.
 */
package d.n.tag

import android.widget.EditText
import com.torvinor.remember.R
import com.torvinor.remember.ui.day.addtag.DayAddTagAy

class ClearSearchAction(val activity: DayAddTagAy) : Function1<String, Unit> {
    override fun invoke(it: String) {
        val etSearch = activity.findViewById<EditText>(R.id.etSearch)
        etSearch.setText("")
    }
}
