/*
 * Adapts a bottom menu's pick callback to the main page's item handler. The day and its list index
 * are fixed when the object is built.
 */
package app.main.actions

import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.remember.ui.main.MainAy
import com.torvinor.repository.entity.vo.DayVO

/**
 * 作用：处理主页面某一项弹出的底部菜单的选择结果。
 * 参数：mainAy（主页面）、item（当前日期模型）、position（在列表中的索引）。
 * 返回值：无，具体动作交给 handleItemAction 执行。
 */
class MenuItemPickAction(
    private val mainAy: MainAy,
    private val item: DayVO,
    private val position: Int
) : (BottomMenusDialog.MenuItem2, Int) -> Unit {
    /**
     * The parameter named position is the menu index and shadows the field, so this.position is
     * the list index. The menu object is not used.
     */
    override fun invoke(menu: BottomMenusDialog.MenuItem2, position: Int) {
        // 交给 MainAy 的 handleItemAction 处理，第三个参数是所选菜单项的序号
        mainAy.handleItemAction(item, this.position, position)
    }
}
