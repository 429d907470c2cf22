/*
 * Click listener that opens the image preview activity with the current user's home background URL
 * as its only item. It uses the shared busy flag to ignore repeat taps for 600 ms.
 */
package app.user.info

import android.view.View
import app.main.UserSession
import com.torvinor.imagepicker.ui.preview2.ImagePreviewActivity
import com.torvinor.remember.ui.user.info.UserInfoAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PreviewClickListener(val view: View,
                           val busyFlag: Ref.BooleanRef,
                           time: Long,
                           val activity: UserInfoAy) : View.OnClickListener {

    override fun onClick(view: View) {
        MainScope().launch {

            if (busyFlag.element) return@launch

            ImagePreviewActivity.start(
                activity = activity,
                list = listOf(
                    (UserSession.currentUser()?.home_bg_url ?: "")
                )
            )

            busyFlag.element = true
            delay(600)
            busyFlag.element = false
        }
    }
}
