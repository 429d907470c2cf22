/*
 * Runs when the clear-trash dialog is confirmed: it launches the view model's deleteAllRealJob and
 * passes any failure value to scanDataJob.
 */
package app.trashbin.job

import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.day.trashbin.TrashBinAy

class ClearTrashConfirmHandler(private val trashBinAy: TrashBinAy) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        val vm = trashBinAy.viewModel
        vm.launch(
            action = { vm.deleteAllRealJob() },
            fail = { scanDataJob(it) }
        )
    }
}
