/*
 * Clears the app cache through AppUtils when the row is tapped, resets the size label and confirms
 * with a Snackbar, all inside a coroutine on MainScope.
 */
package app.setting.click

import android.view.View
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting2.Setting2Ay
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.AppUtils
import lib.util.ext.showStyled

class ClearCacheClickListener(
    private val view: View,
    private val clickLocked: Ref.BooleanRef,
    delayMillis: Long,
    private val activity: Setting2Ay
) : View.OnClickListener {
    override fun onClick(v: View) {
        MainScope().launch {
            if (clickLocked.element) return@launch

            AppUtils.clearCache(activity)
            // Sets the label straight to "0K" rather than measuring the cache again.
            activity.findViewById<TextView>(com.torvinor.remember.R.id.tvClearCacheValue).setText("0K")

            Snackbar.make(
                activity.contentView,
                R.string.operation_success,
                Snackbar.LENGTH_SHORT
            ).apply {
                this.showStyled()
            }

            // The lock is raised only after the work is done and held for 600 ms; taps arriving in
            // that window return at the check above.
            clickLocked.element = true
            delay(600)
            clickLocked.element = false
        }
    }
}
