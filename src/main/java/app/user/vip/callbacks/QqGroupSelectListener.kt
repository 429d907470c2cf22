/*
 * Bottom-menu selection callback that opens the QQ group at the chosen position, using the
 * handler's activity.
 */
package app.user.vip.callbacks

import app.util.AppUtils
import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.remember.ui.user.vip.UserVipAy
import com.torvinor.repository.entity.dto.QQGroupsDTO

class QqGroupSelectListener(
    private val handler: UserVipAy.QqGroupsObserver,
    private val qqList: List<QQGroupsDTO>
) : (BottomMenusDialog.MenuItem2, Int) -> Unit {

    override fun invoke(menu: BottomMenusDialog.MenuItem2, index: Int) {
        // index must match positions in qqList, so the menu has to be built from the same list in
        // the same order.
        AppUtils.joinQqGroup(handler.activity, qqList[index].key)
    }
}
