/*
 * Click listener that unarchives the day in its pair, passing the day and the pair's Int to the
 * activity's view model.
 */
package app.main.actions

import android.view.View
import com.torvinor.remember.ui.main.MainAy
import com.torvinor.repository.entity.vo.DayVO

class DayPairClickListener(
    private val ay: MainAy.PairHolder,
    private val pair: Pair<DayVO, Int>
) : View.OnClickListener {

    override fun onClick(view: View?) {
        with(ay.activity.viewModel) {
            unArchiveDay(pair.first, pair.second)
        }
    }
}
