package d.n.c.e.h.widget.config

import com.torvinor.remember.ui.setting.widget.single.SingleDaySelect4ScreenAy

/**
 * Lambda that marks the widget-background permission tip as shown.
 */
class TouchBtnLambda(
    private val activity: SingleDaySelect4ScreenAy,
) : () -> Unit {

    override fun invoke() {
        // Persists the tip-shown flag through settingsRepo.update.
        activity.settingsRepo.editAppShare(EverTipSetter)
    }
}
