/*
 * Counts down from seconds in one-second ticks, writing the sms_get_to_resend text with the
 * remaining seconds to the view. When the count finishes, or on reset, it restores
 * sms_get_verify_code and enables the view. The caller must start timer itself.
 */
package app.ui.util

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView
import com.torvinor.ui.R

class CountDownHelper constructor(
    var context: Context,
    var textView: TextView?,
    val seconds: Int
) {
    var timer = object : CountDownTimer((seconds * 1000).toLong(), 1000) {

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 4500 ms left shows "(4s)".
            textView?.text = context.getString(R.string.sms_get_to_resend) + "(" + millisUntilFinished / 1000 + "s)"
        }

        override fun onFinish() {
            reset()
        }
    }

    fun reset() {
        timer.cancel()
        textView?.text = context.getString(R.string.sms_get_verify_code)
        textView?.isEnabled = true
    }
}
