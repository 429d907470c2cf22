/*
 * Routes a choice from the QQ options dialog: index 0 launches an "unbindQQ" task on the
 * activity's view model, whose finish step clears messages, and index 1 calls bindQq on the
 * activity.
 */
package app.user.bind

import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.user.bind.UserBindAy

internal class QqOptionsDialogListener(
        private val bindActivity: UserBindAy
) : (MaterialDialog, Int, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        // Any other index does nothing.
        when (index) {
            0 -> {
                val vm = bindActivity.viewModel
                vm.launch("unbindQQ", { vm.unbindQqCoroutine() }, { vm.unbindQqFinishCoroutine() })
            }
            1 -> bindActivity.bindQq()
        }
    }
}
