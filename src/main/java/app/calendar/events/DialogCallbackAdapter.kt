package app.calendar.events

import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence

/**
 * Runs the callback when the guide sequence finishes
 */
class DialogCallbackAdapter(private val callback: (() -> Unit)?) : TapTargetSequence.Listener {
    override fun onSequenceStep(lastTarget: TapTarget, targetClicked: Boolean) {
        // No action needed
    }

    /**
     * Cancelling does not run the callback; only finishing the whole sequence does.
     */
    override fun onSequenceCanceled(lastTarget: TapTarget) {
        // No action needed
    }

    override fun onSequenceFinish() {
        // A null callback is allowed and does nothing.
        callback?.invoke()
    }
}
