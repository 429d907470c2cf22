/*
 * Click handler that asks the screen's view model to un-archive the paired day, passing the day
 * and its position.
 */
package app.main.actions2

import android.view.View
import com.torvinor.remember.ui.main3.Main3Ay
import com.torvinor.repository.entity.vo.DayVO

 class DayClickListener(
    val host: Main3Ay,
    val dayAndPosition: Pair<DayVO, Int>
) : View.OnClickListener {

    override fun onClick(view: View) {
        host.mainViewModel.unArchive(dayAndPosition.first, dayAndPosition.second)
    }

}
