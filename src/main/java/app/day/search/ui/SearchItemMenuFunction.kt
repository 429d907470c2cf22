package app.day.search.ui

import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.search.SearchAy
import com.torvinor.repository.entity.vo.DayVO

/**
 * Shows a bottom menu for one search result with five entries in a fixed order: edit, archive,
 * label, a pin toggle and delete.
 */
internal class SearchItemMenuFunction(private val searchAy: SearchAy) : (DayVO, Int) -> Unit {
    override fun invoke(day: DayVO, position: Int) = searchAy.run {
        BottomMenusDialog(searchAy, "").let {
            // A null istop counts as not pinned, so the toggle offers to pin with the set-top
            // icon.
            val isTop = day.entity.istop ?: false

            val topText = getString(if (isTop) R.string.cancel_settop else R.string.settop)
            val topIcon = if (isTop) R.drawable.ic_set_bottom_grey_24dp else R.drawable.ic_set_top_grey_24dp

            it.menus = listOf(BottomMenusDialog.MenuItem2(getString(R.string.edit), R.drawable.ic_edit_grey)
                    , BottomMenusDialog.MenuItem2(getString(R.string.archive), R.drawable.ic_archive_grey)
                    , BottomMenusDialog.MenuItem2(getString(R.string.label), R.drawable.ic_label_outline_grey_24dp)
                    , BottomMenusDialog.MenuItem2(topText, topIcon)
                    , BottomMenusDialog.MenuItem2(getString(R.string.delete), R.drawable.ic_delete_grey))

            // The click handler gets the day, its position and the pin state read here.
            it.itemClickListener = DayMenuClickHandler(searchAy, day, position, isTop)
            it.show()
        }
    }
}
