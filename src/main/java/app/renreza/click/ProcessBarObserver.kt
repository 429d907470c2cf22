/*
 * Observes a Boolean and toggles the four settings layouts together with the toolbar's right
 * button. Before the view model is initialized, the layouts are always shown and the toolbar is
 * left alone.
 */
package app.renreza.click

import androidx.lifecycle.Observer
import com.torvinor.remember.ui.day.life.RenreZaBarAy
import app.ktx.visible
import app.ktx.gone

class ProcessBarObserver(val activity: RenreZaBarAy) : Observer<Boolean> {

    override fun onChanged(value: Boolean?) {
        if (activity.viewModel.isInitialized) {
            // Only true shows the layouts and binds the eye icon. False or null hides them and
            // binds the settings icon.
            if (value == true) {
                visible(activity.mottoLayout)
                visible(activity.birthDayLayout)
                visible(activity.lifetimeLayout)
                visible(activity.widgetBgLayout)
                activity.toolBar.value.rightButtonBinder(EyeIconSetter(this))
            } else {
                gone(activity.mottoLayout)
                gone(activity.birthDayLayout)
                gone(activity.lifetimeLayout)
                gone(activity.widgetBgLayout)
                activity.toolBar.value.rightButtonBinder(SettingIconBinder(this))
            }
        } else {
            visible(activity.mottoLayout)
            visible(activity.birthDayLayout)
            visible(activity.lifetimeLayout)
            visible(activity.widgetBgLayout)
        }
    }

}
