/*
 * Shows a bottom menu of three day templates (birthday, positive countdown, period) and opens the
 * day-editing screen with the chosen one. The selected tag id is passed as in the plain add
 * action, and the result comes back under the activity's refresh request code.
 */
package app.main.actions2

import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.main3.Main3Ay

/**
 * 创建模板菜单
 */
class TemplateMenuAction(private val activity: Main3Ay) : () -> Unit {
    override fun invoke() {
        val dialog = BottomMenusDialog(activity)
        // The list order sets templateType, because the click position is forwarded unchanged:
        // birthday is 0, positive countdown is 1 and period is 2.
        val items = arrayListOf(
            BottomMenusDialog.MenuItem2(
                activity.getString(R.string.module_main_day_template_birthday),
                com.torvinor.countdownday.R.drawable.ic_cake_grey_24
            ),
            BottomMenusDialog.MenuItem2(
                activity.getString(R.string.module_main_day_template_countdown_positive),
                com.torvinor.countdownday.R.drawable.ic_hourglass_grey_24
            ),
            BottomMenusDialog.MenuItem2(
                activity.getString(R.string.module_main_day_template_period),
                com.torvinor.countdownday.R.drawable.ic_date_range_grey_24
            )
        )
        dialog.menus = items
        // The tag id is read when the item is clicked, so a tag changed while the dialog is open
        // is the one passed.
        dialog.itemClickListener = { _, position ->
                Metro.with(activity)
                    .path("/day/modify")
                    .put(
                        "tagIds",
                        activity.mainViewModel.selectedTag.value?.id ?: ""
                    )
                    .put("templateType", position)
                    .overridePendingTransition(com.torvinor.imagepicker.R.anim.slide_in_from_bottom, R.anim.noting)
                    .go(activity.requestCodeRefresh)
        }
        dialog.show()
    }
}
