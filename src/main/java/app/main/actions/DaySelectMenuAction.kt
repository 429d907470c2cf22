/*
 * Bottom-menu callback for a long-pressed day. It takes the selected day and list position from
 * the view model and passes them, with the chosen item index, to the main page.
 */
package app.main.actions

import com.torvinor.remember.ui.main.MainAy

/**
 * 作用：处理“长按日期后底部菜单选择”的逻辑；
 * 参数：mainAy（主页面）、index（所选菜单项序号）。
 * 返回值：无。
 */
class DaySelectMenuAction(
    private val mainAy: MainAy
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // 取出当前选中的日期及其在列表中的位置，没有选中则直接返回
        val (daybetween, position) = mainAy.vm.dayPositionChanged.value ?: return

        // 这里处理下点击事件
        mainAy.handleItemAction( daybetween,  position, index)

        // After this is cleared, a later callback without a new selection returns at the null
        // check.
        mainAy.vm.dayPositionChanged.postValue(null)
    }
}
