/*
 * Opens the "/day/archive" route after closing the activity's drawer, then blocks repeat taps for
 * 600 ms using a flag that every holder of the same BooleanRef sees.
 */
package app.main.actions

import android.view.View
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.main.MainAy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref.BooleanRef

class ArchiveClick(v: View,
                   private val isClick: BooleanRef,
                   timeMillis: Long,
                   private val activity: MainAy) : View.OnClickListener {
    override fun onClick(view: View) {
        MainScope().launch {
            if (isClick.element) return@launch
            activity.closeDrawerThen {
                Metro.with(activity)
                        .path("/day/archive")
                        .go()
            }
            // Taps at 0 and 300 ms navigate once; a tap at 700 ms navigates again.
            isClick.element = true
            delay(600L)
            isClick.element = false
        }
    }
}
