/*
 * Opens a full-screen preview of the day's cover image when one exists, with repeat taps blocked
 * by the same shared busy-flag pattern as the other listeners.
 */
package app.day.modify.listener

import android.view.View
import com.torvinor.imagepicker.ui.preview2.ImagePreviewActivity
import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.haveCover
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CoverPreviewClickListener(
    val view: View,
    val busyFlag: Ref.BooleanRef,
    interval: Long,
    val activity: DayModifyAy,
    val day: DayDTO
) : View.OnClickListener {
    override fun onClick(view: View?) {
        MainScope().launch {
            // Ignore clicks until the 600 ms after the previous one have passed
            if (busyFlag.element) return@launch
            // Without a cover the tap does nothing visible, yet the flag below still blocks for
            // 600 ms.
            if (day.haveCover()) {
                // The preview receives a one-item list, and a null cover_url is passed as an empty
                // string.
                ImagePreviewActivity.start(
                    activity, arrayOf(
                        day.cover_url ?: ""
                    ).toList()
                )
            }
            busyFlag.element = true
            delay(600)
            busyFlag.element = false
        }
    }
}
