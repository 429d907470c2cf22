/*
 * Throttled click listener that opens the user info page with a shared-element transition on the
 * avatar. Unlike the drawer entries, it navigates directly without closing the drawer first.
 */
package app.main.actions

import android.app.ActivityOptions
import android.util.Pair
import android.view.View
import com.torvinor.metro.Metro
import com.torvinor.remember.R
import com.torvinor.remember.ui.main.MainAy
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UserInfoClick(
    private val v: View,
    private val throttleFlag: Ref.BooleanRef,
    // 未使用，节流时长固定为 600ms
    interval: Long,
    private val activity: MainAy
) : View.OnClickListener {
    override fun onClick(v: View?) {
        MainScope().launch {
            // 节流
            if (throttleFlag.element) return@launch

            //跳转页面
            val bundle = ActivityOptions
                .makeSceneTransitionAnimation(
                    activity, Pair.create(
                        activity.findViewById<CircleImageView>(R.id.ivAvatar),
                        "share_avatar"
                    )
                ).toBundle()

            // The options bundle pairs the avatar view with the name share_avatar. For the avatar
            // to animate across, the opened page needs a view with that same transition name.
            Metro.with(activity).path("/user/info").go(options = bundle)

            // This is set after navigation is requested, so taps in the next 600 ms return early
            // at the check above.
            throttleFlag.element = true
            delay(600)
            throttleFlag.element = false
        }
    }
}
