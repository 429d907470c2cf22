/*
 * Copies the view model's current day list type into the preference DTO passed to it.
 */
package app.main.actions2

import com.torvinor.remember.ui.main3.Main3VM
import com.torvinor.repository.entity.dto.AppSharePreDTO

class SetDayListTypeAction(
    private val viewModel: Main3VM
) : (AppSharePreDTO) -> Unit {

    override fun invoke(dto: AppSharePreDTO) {
        dto.dayListType = viewModel.dayListType
    }
}
