/*
 * Acts on the index chosen in a day's bottom menu: 0 opens /day/modify, 1 unarchives, 2 opens
 * /day/addTag, 3 flips the pin state and 4 deletes. The two navigation cases pass the day and its
 * list position and start the page with a request code from the screen; any other index does
 * nothing.
 */
package app.day.archive.action

import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.countdownday.R
import com.torvinor.imagepicker.R as ImagePickerR
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.day.archive.ArchiveAy
import com.torvinor.repository.entity.vo.DayVO

/**
 * item项菜单选中时的回调，在[ArchiveItemMenuHandler]里设置
 */
class ArchiveMenuSelectHandler(private val screen: ArchiveAy, private val item: DayVO, private val position: Int, private val isTop: Boolean) :
        (BottomMenusDialog.MenuItem2, Int) -> Unit {

    override fun invoke(menuItem2: BottomMenusDialog.MenuItem2, which: Int) {
        when (which) {
            0 -> {
                // Edit passes the whole DayVO, slides the new page in from the bottom, and uses
                // REQUEST_ITEM_EDIT.
                Metro.with(screen)
                        .path("/day/modify")
                        .put("day", item)
                        .put("position", position)
                        .overridePendingTransition(ImagePickerR.anim.slide_in_from_bottom, R.anim.noting)
                        .go(screen.REQUEST_ITEM_EDIT)

            }
            1 -> {
                screen.viewModel.unarchiveDay(item, position)
            }

            2 -> {
                // Tagging passes only item.entity, not the DayVO, under REQUEST_ITEM_DETAIL.
                Metro
                        .with(screen)
                        .path("/day/addTag")
                        .put("day", item.entity)
                        .put("position", position)
                        .go(screen.REQUEST_ITEM_DETAIL)
            }

            3 -> {
                // isTop is the value from when the menu was built; a pinned day (true) gets setTop
                // false, an unpinned one gets true.
                if (isTop) {
                    screen.viewModel.setTop(item, false)
                } else {
                    screen.viewModel.setTop(item, true)
                }
            }

            4 -> {
                screen.viewModel.deleteDay(item, position)
            }
        }
    }
}
