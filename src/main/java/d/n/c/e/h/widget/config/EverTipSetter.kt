package d.n.c.e.h.widget.config

import com.torvinor.repository.entity.dto.AppSharePreDTO

/**
 * Sets the widget-background permission tip flag to true.
 */
object EverTipSetter : (AppSharePreDTO) -> Unit {
    override fun invoke(settingDto: AppSharePreDTO) {
        // Only sets the flag to true; nothing here clears it.
        settingDto.everTipWidgetBgPermission = true
    }
}
