/*
 * Click listener that sends one list entry's day and position to the view model's archive.
 */
package app.day.archive.action

import android.view.View
import com.torvinor.remember.ui.day.archive.ArchiveAy
import com.torvinor.repository.entity.vo.DayVO

/**
 * [ArchiveAy.SecondaryAction]的点击事件
 *
 * @param owner  所属的[ArchiveAy.SecondaryAction]
 * @param pair   [DayVO]和它在列表中的位置
 */
class ArchiveSecondActionClickListener(
        private val owner: ArchiveAy,
        private val pair: Pair<*, *>
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The untyped pair must hold a DayVO and then an Int, else the casts throw on click.
        owner.viewModel.archive(pair.first as DayVO, pair.second as Int)
    }
}
