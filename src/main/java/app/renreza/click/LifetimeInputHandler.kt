/*
 * Parses the entered lifetime, clamps it to a usable range, stores it through LifetimeSetter and
 * refreshes the screen info.
 */
package app.renreza.click

import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.day.life.RenreZaBarAy
import com.torvinor.repository.entity.dto.RenreZaBarDTO

class LifetimeInputHandler(private val activity: RenreZaBarAy) :
    (MaterialDialog, CharSequence) -> Unit {

    override fun invoke(dialog: MaterialDialog, charSequence: CharSequence) {

        var lifetime = charSequence.toString().toInt()

        // A negative value falls back to 75 and anything over 1000 becomes 1000, so -3 gives 75,
        // 1200 gives 1000 and 80 stays 80.
        if (lifetime < 0) {
            lifetime = 75
        }

        if (lifetime > 1000) {
            lifetime = 1000
        }

        activity.settings.editRenreZaBar(LifetimeSetter(lifetime))

        activity.updateInfo()
    }

    class LifetimeSetter(private val lifetime: Int) : (RenreZaBarDTO) -> Unit {

        override fun invoke(receiver: RenreZaBarDTO) {
            receiver.lifetime = lifetime
        }
    }
}
