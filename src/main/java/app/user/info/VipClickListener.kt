/*
 * Click listener that opens the /user/vip route with a shared-element transition from the avatar,
 * but only for non-VIP users; VIP users get no navigation. Unless the busy flag is already set, it
 * then holds that shared flag for 600 ms to drop repeated taps.
 */
package app.user.info

import android.app.ActivityOptions
import android.util.Pair
import android.view.View
import app.main.UserSession
import com.torvinor.metro.Metro
import com.torvinor.remember.R
import com.torvinor.remember.ui.user.info.UserInfoAy
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VipClickListener(val view: View,
                       val busyFlag: Ref.BooleanRef,
                       time: Long,
                       val activity: UserInfoAy) : View.OnClickListener {

    override fun onClick(view: View) {
        MainScope().launch {

            if (busyFlag.element) return@launch

            if (!UserSession.isVip()) {
                // 跳转到 vip 页面
                val options = ActivityOptions
                    .makeSceneTransitionAnimation(activity,
                                                  Pair.create(activity.findViewById<CircleImageView>(R.id.ivAvatar), "share_avatar"))
                Metro.with(activity).path("/user/vip").go(options = options.toBundle())
            }

            busyFlag.element = true
            delay(600)
            busyFlag.element = false
        }
    }
}
