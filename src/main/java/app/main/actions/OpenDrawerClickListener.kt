/*
 * Opens the main drawer from the start edge on click, throttled by a BooleanRef flag that can be
 * shared with other listeners.
 */
package app.main.actions

import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.torvinor.remember.R
import com.torvinor.remember.ui.main.MainAy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class OpenDrawerClickListener(
    private val targetView: View,
    private val running: Ref.BooleanRef,
    interval: Long,
    private val activity: MainAy
) : View.OnClickListener {

    override fun onClick(view: View?) {
        MainScope().launch {
            // Ignore clicks that arrive within 600 ms of the previous one
            if (running.element) return@launch
            // The drawer is looked up by id on every click, so a layout without R.id.mDrawerLayout
            // makes this call fail.
            activity.findViewById<DrawerLayout>(R.id.mDrawerLayout)
                .openDrawer(GravityCompat.START)
            // Each click starts its own MainScope coroutine, so this 600 ms delay blocks only
            // later clicks through the flag, not the coroutines they start.
            running.element = true
            delay(600)
            running.element = false
        }
    }
}
