/*
 * Takes the dialog's text as the motto, stores it unchanged through MottoSetter on the
 * RenreZaBarDTO and then refreshes the displayed info.
 */
package app.renreza.click

import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.day.life.RenreZaBarAy
import com.torvinor.repository.entity.dto.RenreZaBarDTO

class MottoInputHandler(private val activity: RenreZaBarAy) :
    (MaterialDialog, CharSequence) -> Unit {

    override fun invoke(materialDialog: MaterialDialog, charSequence: CharSequence) {
        val motto = charSequence.toString()

        // The text is not trimmed or length-checked, so whatever the dialog returns is saved.
        activity.settings.editRenreZaBar(MottoSetter(motto))

        activity.updateInfo()
    }

    class MottoSetter(private val motto: String) : (RenreZaBarDTO) -> Unit {

        override fun invoke(receiver: RenreZaBarDTO) {
            receiver.motto = motto
        }
    }
}
