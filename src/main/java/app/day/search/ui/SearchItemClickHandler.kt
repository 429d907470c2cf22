/*
 * Posts an OpenDayPreviewRunnable with zero delay, so the preview opens on a later looper pass,
 * not inside the click.
 */
package app.day.search.ui

import android.os.Handler
import android.view.View
import com.torvinor.remember.ui.day.search.SearchAy
import com.torvinor.repository.entity.vo.DayVO

internal class SearchItemClickHandler(private val searchAy: SearchAy) : (DayVO, Int, View) -> Unit {
    override fun invoke(day: DayVO, position: Int, view: View) {
        Handler().postDelayed(OpenDayPreviewRunnable(searchAy, view, day, position), 0L)
    }
}
