/*
 * Opens the user info screen with a shared-element transition on the avatar. A busy flag drops
 * clicks that arrive within 600 ms of the last accepted one. Each click launches a coroutine on
 * the main thread, and the flag is set after navigation and cleared after the delay.
 */
package app.main.actions2

import android.app.ActivityOptions
import android.util.Pair
import android.view.View
import com.torvinor.metro.Metro
import com.torvinor.remember.R
import com.torvinor.remember.ui.main3.Main3Ay
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * 以头像共享元素动画打开用户信息页，600ms 内忽略重复点击
 */
class ProfileTransitionClickListener(
    val view: View,
    val busy: Ref.BooleanRef,
    interval: Long,
    val activity: Main3Ay
) : View.OnClickListener {
    override fun onClick(view: View?) {
        MainScope().launch {
            if (busy.element) {
                return@launch
            }
            // The transition name must match the one on the destination's avatar view, or the
            // shared element does not animate.
            val bundle =
                    ActivityOptions.makeSceneTransitionAnimation(
                        activity,
                        Pair<View, String>(
                            activity.findViewById<CircleImageView>(R.id.ivAvatar),
                            "share_avatar"
                        )
                    )
                            .toBundle()

            Metro.with(activity).path("/user/info").go(options = bundle)
            busy.element = true

            delay(600L)
            busy.element = false
        }
    }
}
