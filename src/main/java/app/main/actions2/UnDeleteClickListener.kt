/*
 * Click listener that restores a deleted day by running UnDeleteDayJob for that day and list
 * position as a view-model task named "unDelete".
 */
package app.main.actions2

import android.view.View
import com.torvinor.remember.ui.main3.Main3Ay
import com.torvinor.repository.entity.vo.DayVO

class UnDeleteClickListener(
    private val owner: Main3Ay,
    private val day: DayVO, private val position: Int
) : View.OnClickListener {
    override fun onClick(it: View) {
        val viewModel = owner.mainViewModel
        viewModel.launchTask("unDelete") { UnDeleteDayJob(viewModel, day, position).run() }
    }
}
