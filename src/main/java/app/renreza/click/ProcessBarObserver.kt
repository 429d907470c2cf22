package app.renreza.click

import androidx.lifecycle.Observer
import com.torvinor.remember.ui.day.life.RenreZaBarAy
import app.ktx.visible as show
import app.ktx.gone as hide

class ProcessBarObserver(val activity: RenreZaBarAy) : Observer<Boolean> {

    override fun onChanged(value: Boolean?) {
        // Before the view model is initialized, all layouts stay visible and the toolbar icon is
        // left unchanged.
        if (activity.viewModel.isInitialized) {
            // A null value is handled like false: it hides the layouts and swaps in the settings
            // icon.
            if (value == true) {
                show(activity.mottoLayout)
                show(activity.birthDayLayout)
                show(activity.lifetimeLayout)
                show(activity.widgetBgLayout)
                activity.toolBar.value.rightButtonBinder(EyeIconSetter(this))
            } else {
                hide(activity.mottoLayout)
                hide(activity.birthDayLayout)
                hide(activity.lifetimeLayout)
                hide(activity.widgetBgLayout)
                activity.toolBar.value.rightButtonBinder(SettingIconBinder(this))
            }
        } else {
            show(activity.mottoLayout)
            show(activity.birthDayLayout)
            show(activity.lifetimeLayout)
            show(activity.widgetBgLayout)
        }
    }

}
