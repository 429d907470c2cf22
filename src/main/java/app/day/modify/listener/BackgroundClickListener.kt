/*
 * Handles taps on the background slot of the day-editing screen. Each tap runs in a new
 * main-thread coroutine that is guarded by a shared busy flag. A user who is not logged in is sent
 * to login, and a logged-in user without VIP is routed to "/user/vip". A VIP user goes straight to
 * the image picker, or, once a background exists, picks custom, modify or delete from a list.
 * Every outcome is written onto the shared DayDTO and shown through the activity.
 */
package app.day.modify.listener

import android.view.View
import android.widget.ImageView
import app.ktx.gone
import app.main.UserSession
import com.torvinor.countdownday.R
import com.torvinor.imagepicker.ImagePicker
import com.torvinor.metro.Metro
import com.torvinor.remember.dialog.ImageCustomDialog
import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.haveBackground
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.AppUtils

/**
 * busyFlag is a Ref, so the flag outlives this call and is seen by any other holder of the same
 * Ref.
 */
class BackgroundClickListener(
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
            when {
                !UserSession.isLoggedIn() -> {
                    UserSession.navigateToLogin()
                }
                // Background editing needs both login and VIP, while the cover listener checks
                // login only.
                !UserSession.isVip() -> {
                    Metro.with(activity).path("/user/vip").go()
                }
                else -> {
                    // Background picks set position 1 and pass the full screen width and height as
                    // the size. The cover listener sets 0 and passes no size. Both run only inside
                    // AppUtils.runWithPermission.
                    fun selectImg() {
                        AppUtils.runWithPermission(activity) {
                            activity.viewModel.position = 1
                            ImagePicker.pickImage4One(
                                activity = activity,
                                circle = false,
                                width = AppUtils.getScreenWidth(activity),
                                height = AppUtils.getScreenHeight(activity)
                            )
                        }
                    }
                    // With no background yet there is nothing to customize or delete, so the
                    // picker opens directly.
                    if (!day.haveBackground()) {
                        selectImg()
                    } else {
                        val customStr = activity.getString(R.string.custom)
                        val modifyStr = activity.getString(R.string.modify)
                        val deleteStr = activity.getString(R.string.delete)
                        // The choice is matched by its displayed text, not by index, so the three
                        // strings must differ. If two resolved to the same text, the earlier
                        // branch would win.
                        AppUtils.showListDialog(
                            activity,
                            title = activity.getString(R.string.module_day_preview_set_day_background),
                            items = listOf(customStr, modifyStr, deleteStr)
                        ) { _, _, text ->
                            if (text == customStr) {
                                // The dialog starts from the current image path and its mask and
                                // blur configuration.
                                val dialog = ImageCustomDialog().apply {
                                    setTitle(this@BackgroundClickListener.activity.getString(R.string.module_day_preview_day_background))
                                    imagePath = day.background_url
                                    setMaskBlurConfig(day.bgSetting)
                                }
                                // The returned setting string replaces background_setting, and
                                // loadBackground(day) redraws with it.
                                dialog.onResult = { setting: String ->
                                    day.background_setting = setting
                                    activity.loadBackground(day)
                                }
                                dialog.showInActivity(activity)
                            } else if (text == modifyStr) {
                                selectImg()
                            } else if (text == deleteStr) {
                                // Deleting clears only the URL and hides the view, and
                                // background_setting keeps its old value.
                                day.background_url = ""
                                activity.findViewById<ImageView>(com.torvinor.remember.R.id.ivBgValue).setImageDrawable(null)
                                activity.findViewById<ImageView>(com.torvinor.remember.R.id.ivBgValue).gone()
                            }
                        }
                    }
                }
            }

            // The flag is raised even when the tap only redirected to login or VIP, so those taps
            // also start the 600 ms block.
            busyFlag.element = true
            delay(600)
            busyFlag.element = false
        }
    }
}
