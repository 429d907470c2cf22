/*
 * Preference edit callback that copies the view model's current listType into the DTO's
 * dayListType.
 */
package app.day.archive.action

import com.torvinor.remember.ui.day.archive.ArchiveVm
import com.torvinor.repository.entity.dto.AppSharePreDTO

class DayListTypeUpdater(private val vm: ArchiveVm) : (AppSharePreDTO) -> Unit {

    override fun invoke(it: AppSharePreDTO) {
        it.dayListType = vm.listType
    }
}
