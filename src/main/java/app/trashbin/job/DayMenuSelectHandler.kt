/*
 * Acts on the choice made in a day's bottom menu, using the day and list position captured at
 * construction. Index 0 launches unDeleteJob on the view model, and index 1 launches
 * deleteRealJob. Any other index does nothing.
 */
package app.trashbin.job

import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.trashbin.TrashBinAy
import com.torvinor.repository.entity.vo.DayVO
import app.ui.dialog.showConfirmDialog

class DayMenuSelectHandler(
    private val trashBinAy: TrashBinAy,
    private val item: DayVO,
    private val position: Int
) : (BottomMenusDialog.MenuItem2, Int) -> Unit {
    override fun invoke(menu: BottomMenusDialog.MenuItem2, i: Int) {
        when (i) {
            0 -> {
                trashBinAy.viewModel.launchTask {
                    trashBinAy.viewModel.unDeleteJob(
                        day = item,
                        position = position
                    )
                }
            }
            // Permanent deletion does not launch here. It waits for the confirm dialog's onConfirm
            // callback and then runs as a view model task.
            1 -> {
                trashBinAy.apply {
                    showConfirmDialog(
                        message = getString(R.string.confirm_delete_permanently_this_day),
                        onConfirm = {
                            viewModel.launchTask {
                                viewModel.deleteRealJob(item, position)
                            }
                        }
                    )
                }
            }
        }
    }
}
