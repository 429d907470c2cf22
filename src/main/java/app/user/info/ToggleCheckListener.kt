/*
 * Forwards each checked-state change to the view model's updateCloudSync, run through launchTask
 * with the new checked value.
 */
package app.user.info

import android.widget.CompoundButton
import com.torvinor.remember.ui.user.info.UserInfoAy

class ToggleCheckListener(val activity: UserInfoAy) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        val vm = activity.viewModel
        vm.launchTask { vm.updateCloudSync(checked) }
    }
}
