/*
 * Works as a bottom-menu callback: the tapped position picks a QQ group from qqList, and that
 * group's key is passed to AppUtils.joinQqGroup.
 */
package app.remember.setting.click

import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.remember.ui.setting.SettingAy
import com.torvinor.repository.entity.dto.QQGroupsDTO
import app.util.AppUtils

class QqGroupSelectAction constructor(val owner: SettingAy, val qqList: List<QQGroupsDTO>) :
        ((BottomMenusDialog.MenuItem2, Int) -> Unit) {
    override fun invoke(menu: BottomMenusDialog.MenuItem2, item: Int) {
        // A position outside qqList's bounds throws IndexOutOfBoundsException.
        AppUtils.joinQqGroup(owner, qqList[item].key)
    }

}
