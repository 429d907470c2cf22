/*
 * Copies the view model's current day list type into the given AppSharePreDTO, changing that
 * object in place.
 */
package app.main.actions

import com.torvinor.remember.ui.main.MainVM
import com.torvinor.repository.entity.dto.AppSharePreDTO

/**
 * 设置Day的列表展示方式
 *
 * @property vm [MainVM]
 */
internal class DayListTypeSetter(val vm: MainVM) : (AppSharePreDTO) -> Unit {

    override fun invoke(appSharePreDTO: AppSharePreDTO) {
        appSharePreDTO.dayListType = vm.dayListType
    }
}
