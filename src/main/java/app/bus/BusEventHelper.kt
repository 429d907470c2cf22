package app.bus

import org.greenrobot.eventbus.EventBus

class BusEventHelper {



}

/** Sends the event to every EventBus subscriber. */
fun BusEvent<*>.postEventToBus() {
    EventBus.getDefault().post(this)
}
