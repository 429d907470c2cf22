/*
 * Builds and shows the bottom menu for one day, with five fixed entries: edit, cancel archive,
 * label, pin toggle and delete. Each entry's place in the list is the index that
 * ArchiveMenuSelectHandler switches on, so the two must change together.
 */
package app.day.archive.action

import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.archive.ArchiveAy
import com.torvinor.repository.entity.vo.DayVO

/**
 * 弹出item项菜单的回调
 */
class ArchiveItemMenuHandler(private val screen: ArchiveAy) :
        (DayVO, Int) -> Unit {

    override fun invoke(day: DayVO, position: Int) {
        val dialog = BottomMenusDialog(screen, "")
        // A null istop counts as not pinned, so the fourth entry then reads settop with the
        // set-top icon.
        val isTop = day.entity.istop ?: false
        val topString = if (isTop) R.string.cancel_settop else R.string.settop
        val topIcon = if (isTop) R.drawable.ic_set_bottom_grey_24dp else R.drawable.ic_set_top_grey_24dp

        // Order is binding: indices 0 to 4 map to edit, unarchive, tag, pin toggle and delete in
        // the select handler.
        dialog.menus = mutableListOf(
                        BottomMenusDialog.MenuItem2(screen.getString(R.string.edit), R.drawable.ic_edit_grey),
                        BottomMenusDialog.MenuItem2(screen.getString(R.string.cancel_archive), R.drawable.ic_unarchive_grey),
                        BottomMenusDialog.MenuItem2(screen.getString(R.string.label), R.drawable.ic_label_outline_grey_24dp),
                        BottomMenusDialog.MenuItem2(screen.getString(topString), topIcon),
                        BottomMenusDialog.MenuItem2(screen.getString(R.string.delete), R.drawable.ic_delete_grey)
                )

        // The handler gets the same isTop used for the label, so the toggle it runs matches the
        // text the user saw.
        dialog.itemClickListener = ArchiveMenuSelectHandler(screen, day, position, isTop)

        dialog.show()
    }
}
