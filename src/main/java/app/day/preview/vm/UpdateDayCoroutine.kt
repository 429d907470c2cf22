/*
 * Saves an edited day after validation and posts the repository message along with a load flag.
 */
package app.day.preview.vm

import com.torvinor.remember.ui.discover.list.DayModifyVm
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.to.convert2TO
import app.main.UserSession

suspend fun DayModifyVm.updateDay(dayVO: DayDTO) {
    if (!validate(dayVO)) {
        return
    }
    val resource = dayRepo.addDay(dayVO)
    errorMessage.postValue(resource.message)
    // This flag is posted as true regardless of the save's result.
    loadResult.postValue(true)

    // A logged-in session also sends the converted day through tagRepo.updateDay.
    if (UserSession.isLoggedIn()) {
        val api = tagRepo
        val dayTO = dayVO.convert2TO()
        api.updateDay(dayTO)
    }
}
