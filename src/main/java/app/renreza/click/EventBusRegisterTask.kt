/*
 * Runnable that refreshes the activity's progress display and then subscribes the activity to the
 * default EventBus.
 */
package app.renreza.click

import com.torvinor.remember.ui.day.life.RenreZaBarAy
import org.greenrobot.eventbus.EventBus

class EventBusRegisterTask(private val activity: RenreZaBarAy) : Runnable {

    override fun run() {

        activity.updateProgress()

        // 注册eventbus
        if (!EventBus.getDefault().isRegistered(activity)) {
            // The isRegistered check stops repeated runs from registering the activity twice,
            // which EventBus rejects with an exception.
            EventBus.getDefault().register(activity)
        }

    }
}
