/*
 * Records in the app preferences that the widget background permission tip has been shown, by
 * passing a stateless editor object to editAppShare.
 */
package app.renreza.click

import com.torvinor.remember.ui.day.life.RenreZaBarAy
import com.torvinor.repository.entity.dto.AppSharePreDTO

class TipPermissionAction(private val activity: RenreZaBarAy) : () -> Unit {

    override fun invoke() {
        // 更新点击了设置背景按钮标记
        activity.settings.editAppShare(TipWidgetPermissionGranter)
    }

    /**
     * A single object suffices because it carries no state and always sets the flag to true.
     */
    object TipWidgetPermissionGranter : (AppSharePreDTO) -> Unit {

        override fun invoke(receiver: AppSharePreDTO) {
            receiver.everTipWidgetBgPermission = true
        }
    }
}
