/*
 * Item click callback that queues the animated preview launch on a Handler instead of running it
 * at once.
 */
package app.day.archive.action

import android.os.Handler
import android.view.View
import com.torvinor.remember.ui.day.archive.ArchiveAy
import com.torvinor.repository.entity.vo.DayVO

/**
 * item项点击事件的回调
 */
class ArchiveItemClickHandler(private val screen: ArchiveAy) :
        (DayVO, Int, View) -> Unit {

    override  fun invoke(day: DayVO, position: Int, v: View) {
        // A zero delay still defers PreviewLaunchRunnable until the current message is done;
        // Handler() uses the calling thread's Looper.
        Handler().postDelayed(
                PreviewLaunchRunnable(screen, v, day, position),
                0
        )
    }
}
