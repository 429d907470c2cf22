/*
 * Handles taps on the home background setting from a main-thread coroutine. A shared busy flag
 * drops any tap that arrives within 600 ms of a handled one. Non-VIP users are routed to the VIP
 * page. VIP users with no saved background go straight to the image picker, while those with one
 * get a list of customise, change and delete. Each of those choices hands its work to the
 * activity's view model through launchTask.
 */
package app.user.info

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.main.UserSession
import app.util.AppUtils
import com.torvinor.countdownday.R
import com.torvinor.imagepicker.ImagePicker
import com.torvinor.metro.Metro
import com.torvinor.remember.dialog.ImageCustomDialog
import com.torvinor.remember.ui.user.info.UserInfoAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeBgClickListener(val view: View,
                          val busyFlag: Ref.BooleanRef,
                          time: Long,
                          val layout: ConstraintLayout,
                          val activity: UserInfoAy) : View.OnClickListener {

    override fun onClick(view: View) {
        MainScope().launch {

            // The flag is a shared reference, so a second tap during the 600 ms window returns
            // here without opening a second page, dialog or picker.
            if (busyFlag.element) return@launch

            if (!UserSession.isVip()) {
                // 跳转到 vip 页面
                Metro.with(layout).path("/user/vip").go()
                // The non-VIP path holds the flag for the same 600 ms, then returns before any
                // background logic runs.
                busyFlag.element = true
                delay(600)
                busyFlag.element = false
                return@launch
            }

            // 已有主页背景时弹出 "自定义" / "修改" / "删除" 选项，否则直接选择图片

            fun selectImage() {
                // Both the no-background path and the change option go through this, so the
                // permission check, the pageNum mark and the screen-sized picker stay in one
                // place.
                AppUtils.runWithPermission(activity) {
                    // 标记选图类型
                    activity.viewModel.pageNum = 1
                    // 打开相册选择器
                    ImagePicker.pickImage4One(activity = activity,
                                              circle = false,
                                              width = AppUtils.getScreenWidth(activity),
                                              height = AppUtils.getScreenHeight(activity))
                }
            }

            // With no saved background there is nothing to customise or delete, so the list is
            // skipped and the picker opens directly.
            val urlExists = UserSession.hasHomeBg()
            if (!urlExists) { // 第一种场景处理
                selectImage()
            } else { // 第二种场景处理
                // The when below matches these labels by their text, so if two of the strings
                // resolved to the same text, only the first matching branch would run.
                val first = activity.getString(R.string.custom)
                val second = activity.getString(R.string.modify)
                val three = activity.getString(R.string.delete)
                AppUtils.showListDialog(
                    activity = activity,
                    title = activity.getString(R.string.module_day_preview_set_day_background),
                    items = listOf(first, second, three),
                    itemSelected = { _, index, text ->
                        when (text) {
                            first -> {
                                // 自定义
                                ImageCustomDialog().apply {
                                    setTitle(this@HomeBgClickListener.activity.getString(R.string.module_user_info_home_page_bg))
                                    imagePath = UserSession.currentUser()?.home_bg_url
                                    // The mask and blur config falls back to "30,0,100" when there
                                    // is no user or no saved setting. The dialog's result string
                                    // is then passed to updateBgSetting.
                                    setMaskBlurConfig(UserSession.currentUser()?.bgSetting ?: "30,0,100")
                                    onResult = { bgSetting ->
                                        val vm = this@HomeBgClickListener.activity.viewModel
                                        vm.launchTask { vm.updateBgSetting(bgSetting) }
                                    }
                                }.showInActivity(this@HomeBgClickListener.activity)
                            }
                            second -> {
                                // 修改
                                selectImage()
                            }
                            three -> {
                                // 删除
                                val vm = activity.viewModel
                                // Deletion, like the other choices, runs inside the view model's
                                // launchTask, not in this coroutine.
                                vm.launchTask { vm.removeBackgroundUrl() }
                            }
                        }
                    }
                )
            } // end of if (!urlExists)

            // The flag is set after the picker or dialog is launched, not when a list item is
            // chosen, so the 600 ms window counts from the tap.
            busyFlag.element = true
            delay(600)
            busyFlag.element = false
        }
    }
}
