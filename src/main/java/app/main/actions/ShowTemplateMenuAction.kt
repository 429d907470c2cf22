/*
 * Shows a bottom menu of three day templates (birthday, countdown and period) and opens the day
 * editing screen for the chosen one. The clicked position is passed as templateType, so positions
 * 0, 1 and 2 match the templates in the order listed.
 */
package app.main.actions

import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.main.MainAy

class ShowTemplateMenuAction(private val activity: MainAy) : () -> Unit {


    override fun invoke() {
        val templateList = BottomMenusDialog(activity).apply {
            menus = arrayListOf(
                            BottomMenusDialog.MenuItem2(
                                    activity.getString(R.string.module_main_day_template_birthday),
                                    R.drawable.ic_cake_grey_24
                            ),
                            BottomMenusDialog.MenuItem2(
                                    activity.getString(R.string.module_main_day_template_countdown_positive),
                                    R.drawable.ic_hourglass_grey_24
                            ),
                            BottomMenusDialog.MenuItem2(
                                    activity.getString(R.string.module_main_day_template_period),
                                    R.drawable.ic_date_range_grey_24
                            )
                    )

            // Like the plain modify action plus templateType; the selected tag id is read at click
            // time, not when the menu is built.
            itemClickListener = { _, position ->

                Metro.with(activity)
                        .path("/day/modify")
                        .put("tagIds", activity.viewModel.selectedTag.value?.id ?: "")
                        .put("templateType", position)
                        .overridePendingTransition(com.torvinor.imagepicker.R.anim.slide_in_from_bottom, R.anim.noting)
                        .go(activity.requestRefresh)
            }
        }
        // Nothing is opened until an item is tapped.
        templateList.show()
    }
}
