/*
 * Menu callback that joins the QQ group at the tapped position, using that group's key and the
 * menu holder's activity.
 */
package app.main.actions

import app.util.AppUtils
import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.remember.ui.main.MainAy
import com.torvinor.repository.entity.dto.QQGroupsDTO

class QqGroupClickAction(
    private val qqGroupsAdapter: MainAy.QqGroupMenu,
    private val qqGroups: List<QQGroupsDTO>
) : Function2<BottomMenusDialog.MenuItem2, Int, Unit> {

    override fun invoke(menu: BottomMenusDialog.MenuItem2, position: Int) {
        // The position indexes qqGroups directly, so the menu must list groups in the same order,
        // and an out-of-range position throws.
        AppUtils.joinQqGroup(qqGroupsAdapter.activity, qqGroups[position].key)
    }
}
