/*
 * Serves as the item callback for a BottomMenusDialog: the tapped index picks an entry in qqList
 * and its key goes to AppUtils.joinQqGroup; an index outside qqList throws.
 */
package app.setting.click

import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.remember.ui.setting2.Setting2Ay
import com.torvinor.repository.entity.dto.QQGroupsDTO
import app.util.AppUtils

class QqGroupPicker(
    private val owner: Setting2Ay,
    private val qqList: List<QQGroupsDTO>
) : (BottomMenusDialog.MenuItem2, Int) -> Unit {

    override fun invoke(menu: BottomMenusDialog.MenuItem2, index: Int) {
        val key: String = qqList[index].key
        AppUtils.joinQqGroup(owner, key)
    }
}
