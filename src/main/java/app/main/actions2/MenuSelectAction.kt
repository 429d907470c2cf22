/*
 * Forwards a bottom-menu choice to the activity's item-menu handler with the bound day and
 * position; only the menu index is used, not the menu object.
 */
package app.main.actions2

import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.remember.ui.main3.Main3Ay
import com.torvinor.repository.entity.vo.DayVO

class MenuSelectAction(val activity: Main3Ay, val item: DayVO, val position: Int) : Function2<BottomMenusDialog.MenuItem2, Int, Unit> {

    override fun invoke(menu: BottomMenusDialog.MenuItem2, menuIndex: Int) {
        Main3Ay.handleItemMenuAction(activity, item, position, menuIndex)
    }


}
