/*
 * Click listener that starts the view model's "unDelete" task, which restores the given day at its
 * list position through UnDeleteCoroutine.
 */
package app.main.actions

import android.view.View
import com.torvinor.remember.ui.main.MainAy
import com.torvinor.repository.entity.vo.DayVO

class UndeleteDayClickListener(
    private val ay: MainAy.DayHolder,
    private val day: DayVO,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        with(ay.activity.viewModel) {
            // The first "this" is the view model from the with block.
            launchTask("unDelete") { UnDeleteCoroutine(this, day, position).run() }
        }
    }
}
