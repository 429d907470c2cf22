/*
 * Click listener that navigates through Metro to the /day/festival/hide route, then ignores
 * further clicks for 600 ms through the busy flag.
 */
package app.remember.ui.day.festival.listeners

import android.view.View
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.day.festival.FestivalDayAy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 跳转到隐藏页
 */
internal class HideNavClickListener(
    private val anchor: View,
    private val host: FestivalDayAy
) : View.OnClickListener {

    /**
     * Shared by every click's coroutine. It is set only after go() returns and cleared once the
     * 600 ms delay ends, so a tap at 300 ms returns early.
     */
    private var busy = false

    override fun onClick(view: View?) {
        MainScope().launch {
            if (busy) {
                return@launch
            }

            Metro.with(host)
                .path("/day/festival/hide")
                .go()

            busy = true
            delay(600)
            busy = false
        }
    }
}
