/*
 * Menu click handler that joins the QQ group at the clicked index, so the menu items must follow
 * qqList's order and count.
 */
package app.main.actions2

import app.util.AppUtils
import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.remember.ui.main3.Main3Ay
import com.torvinor.repository.entity.dto.QQGroupsDTO

class QqGroupClickAction(private val owner: Main3Ay, private val qqList: List<QQGroupsDTO>) :
    (BottomMenusDialog.MenuItem2, Int) -> Unit {

    override fun invoke(menu: BottomMenusDialog.MenuItem2, i: Int) {
        AppUtils.joinQqGroup(owner, qqList[i].key)
    }
}
