/*
 * Handles the settings tap that clears the app cache. Inside a main-thread coroutine it clears the
 * cache, resets the size label and shows a success snackbar. It then holds the shared busy flag
 * for a short pause so that repeated taps are dropped.
 */
package app.remember.setting.click

import android.view.View
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting.SettingAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.AppUtils
import lib.util.ext.showStyled

class ClearCacheClickListener constructor(val view: View, clicked: Ref.BooleanRef, delay: Long, context: SettingAy) : View.OnClickListener {
    /**
     * This is the guard object passed in, so listeners built with the same Ref block each other.
     */
    val busy = clicked
    val activity = context

    override fun onClick(v: View?) {
        // further clicks are ignored until 600 ms after a handled one
        MainScope().launch {
            if (busy.element) return@launch
            activity.apply {
                AppUtils.clearCache(activity)
                // The label is set to the fixed text "0K" rather than being measured again after
                // clearing.
                findViewById<TextView>(com.torvinor.remember.R.id.tvClearCacheValue).text = "0K"
                Snackbar.make(contentView, R.string.operation_success, Snackbar.LENGTH_SHORT).showStyled()
                busy.element = true
                delay(600)
                busy.element = false
            }
        }
    }
}
