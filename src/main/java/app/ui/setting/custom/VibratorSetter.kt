/*
 * Settings edit block that writes the captured isChecked value into openVibrator.
 */
package app.ui.setting.custom

import com.torvinor.repository.entity.dto.AppSharePreDTO

class VibratorSetter(private val isChecked: Boolean) : (AppSharePreDTO) -> Unit {

    override fun invoke(settings: AppSharePreDTO) {
        settings.openVibrator = isChecked
    }
}
