/*
 * Sets the delete icon's drawable from a theme attribute. Its click shows a confirm dialog whose
 * confirmation is handled by ClearTrashConfirmHandler.
 */
package app.trashbin.job

import android.widget.ImageView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.trashbin.TrashBinAy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import common.android.ktx.getAttrDrawable
import app.ui.dialog.showConfirmDialog

class DeleteAllIconBinder(
    private val trashBinAy: TrashBinAy
) : (ImageView) -> Unit {
    override fun invoke(icon: ImageView) {
        icon.setImageDrawable(trashBinAy.getAttrDrawable(R.attr.drawableDelete))

        // Ignores further clicks for 600 ms after one is handled
        var isProcess = false
        icon.setOnClickListener {
            // Each click starts a coroutine on MainScope, so the 600 ms delay suspends instead of
            // blocking the main thread.
            MainScope().launch {
                if (!isProcess)
                    trashBinAy.apply {
                        showConfirmDialog(
                            message = getString(R.string.confirm_delete_permanently_all_days),
                            onConfirm = ClearTrashConfirmHandler(this)
                        )
                        // The flag is a local captured by the click lambda, so it is shared only
                        // by clicks on this icon. It is set after showConfirmDialog returns.
                        isProcess = true
                        delay(600)
                        isProcess = false
                    }
            }

        }
    }
}
