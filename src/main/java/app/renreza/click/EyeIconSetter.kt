/*
 * Sets an ImageView to the closed-eye icon. A tap on it posts false to the activity view model's
 * eyeState, with a 600 ms repeat-tap lock.
 */
package app.renreza.click

import android.widget.ImageView
import common.android.ktx.getAttrDrawable
import com.torvinor.countdownday.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 眼睛状态设置器
 */
class EyeIconSetter(
    private val observer: ProcessBarObserver
) : ((ImageView) -> Unit) {
    override fun invoke(icon: ImageView) {
        icon.setImageDrawable(
            observer.activity.getAttrDrawable(R.attr.drawableDone)
        )
        icon.setImageResource(R.drawable.ic_eye_close_white)
        // A new flag is made on every invoke, so each icon gets its own lock rather than one
        // shared with other listeners.
        val busy = Ref.BooleanRef().apply { element = false }
        icon.setOnClickListener {
            // 防重复点击：处理后 600ms 内忽略后续点击
            MainScope().launch {
                if (busy.element) return@launch
                // postValue hands the value to LiveData asynchronously, so observers see it on a
                // later main-thread pass.
                observer.activity.viewModel.eyeState.postValue(false)
                busy.element = true
                delay(600L)
                busy.element = false
            }
        }
    }
}
