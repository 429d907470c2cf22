/*
 * Handles taps on the cover slot of the day-editing screen, following the same flow as the
 * background listener but requiring only login. Each tap runs in a new main-thread coroutine
 * guarded by a shared busy flag. A logged-in user goes to the picker when no cover exists;
 * otherwise a custom, modify or delete list is shown. Results are stored in the shared DayDTO's
 * cover fields.
 */
package app.day.modify.listener

import android.view.View
import android.widget.ImageView
import app.ktx.gone
import app.main.UserSession
import com.torvinor.countdownday.R
import com.torvinor.imagepicker.ImagePicker
import com.torvinor.remember.dialog.ImageCustomDialog
import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.haveCover
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.AppUtils

/**
 * busyFlag is a Ref, so its value survives between taps and is shared with any listener given the
 * same Ref.
 */
class CoverClickListener(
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
            if (!UserSession.isLoggedIn()) {
                UserSession.navigateToLogin()
            } else {
                // Cover picks set position 0 and pass no width or height, unlike the background
                // listener's 1 and full-screen size.
                fun selectImg() {
                    AppUtils.runWithPermission(activity) {
                        activity.viewModel.position = 0
                        ImagePicker.pickImage4One(
                            activity = activity,
                            circle = false
                        )
                    }
                }
                // Without a cover there is nothing to customize or delete, so the picker opens at
                // once.
                if (!day.haveCover()) {
                    selectImg()
                } else {
                    val customStr = activity.getString(R.string.custom)
                    val modifyStr = activity.getString(R.string.modify)
                    val deleteStr = activity.getString(R.string.delete)
                    // Choices are compared by their displayed text, so the three strings must stay
                    // distinct for each branch to be reachable.
                    AppUtils.showListDialog(
                        activity,
                        title = activity.getString(R.string.module_day_preview_set_day_cover),
                        items = listOf(customStr, modifyStr, deleteStr)
                    ) { _, _, text ->
                        if (text == customStr) {
                            val dialog = ImageCustomDialog().apply {
                                setTitle(this@CoverClickListener.activity.getString(R.string.module_day_preview_day_cover))
                                imagePath = day.cover_url
                                setMaskBlurConfig(day.coverSetting)
                            }
                            // The dialog returns a setting string that replaces cover_setting, and
                            // loadCover(day) redraws using it.
                            dialog.onResult = { setting: String ->
                                day.cover_setting = setting
                                activity.loadCover(day)
                            }
                            dialog.showInActivity(activity)
                        } else if (text == modifyStr) {
                            selectImg()
                        } else if (text == deleteStr) {
                            // Only the URL is cleared and the view hidden, and cover_setting is
                            // kept.
                            day.cover_url = ""
                            activity.findViewById<ImageView>(com.torvinor.remember.R.id.ivCoverValue).setImageDrawable(null)
                            activity.findViewById<ImageView>(com.torvinor.remember.R.id.ivCoverValue).gone()
                        }
                    }
                }
            }
            // The flag is raised after every path, including the login redirect.
            busyFlag.element = true
            delay(600)
            busyFlag.element = false
        }
    }
}
