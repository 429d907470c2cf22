/*
 * Sets the share icon from the theme attribute drawableShare. On click, it shares the
 * content_simple text of the currently loaded detail, with a 600 ms guard against repeated clicks.
 */
package app.ui.day.history.detail.binding

import android.widget.ImageView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.history.detail.HistoryDayAy
import app.ui.effect.share
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import common.android.ktx.getAttrDrawable

class ShareButtonBinder(
    private val activity: HistoryDayAy
) : (ImageView) -> Unit {
    override fun invoke(action: ImageView) {
        action.setImageDrawable(activity.getAttrDrawable(R.attr.drawableShare))
        // 防止重复点击
        var mClickable = false
        action.setOnClickListener {
            MainScope().launch {
                if (mClickable) return@launch
                // Reads value directly, so nothing is shared while no detail has loaded or after
                // the detail was cleared to null. A null content_simple shares an empty string.
                activity.viewModel.detailLiveData.value?.let { data ->
                    activity.share(content = data.content_simple ?: "")
                }
                mClickable = true
                delay(600)
                // 600ms 后允许再次点击
                mClickable = false
            }
        }
    }
}
