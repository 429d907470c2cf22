/*
 * Shows an update prompt as a confirm dialog, taking the title and body from UpdateInfo and the
 * button labels from resources.
 */
package app.main

import android.content.ContextWrapper
import com.torvinor.center.R
import com.torvinor.silentupdate.core.DialogShowAction
import com.torvinor.silentupdate.core.UpdateInfo
import app.ui.dialog.showConfirmDialog

class UpdateDialogPresenter : DialogShowAction {
    override fun show(
        context: ContextWrapper,
        updateInfo: UpdateInfo,
        positiveClick: () -> Unit,
        negativeClick: () -> Unit
    ) {
        val title = updateInfo.title
        val content = updateInfo.msg
        val positiveBtnText =
            context.getString(R.string.module_dialog_update_action_positive)
        val negativeBtnText =
            context.getString(R.string.module_dialog_update_action_negative)
        // The confirm and cancel callbacks are wrapped so that the dialog argument is dropped and
        // the update library's plain callbacks run.
        context.showConfirmDialog(title, content,
            positiveText = positiveBtnText,
            onConfirm = UpdatePositiveAction(positiveClick),
            negativeText = negativeBtnText,
            onCancel = UpdateNegativeAction(negativeClick)
        )
    }
}
