/*
 * Saves a validated new day, links it to the chosen tags and, in a logged-in session, sends it to
 * tagRepo and marks it as synced.
 */
package app.day.preview.vm

import com.torvinor.remember.ui.discover.list.DayModifyVm
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.to.convert2TO
import app.main.UserSession

suspend fun DayModifyVm.submitDay(it: DayDTO) {
    if (!validate(it)) {
        return
    }
    val resource = dayRepo.saveDay(it)
    // The message is posted whether or not the save returned a result.
    errorMessage.postValue(resource.message)
    // A null result ends the call here, so no relations or remote sync are started.
    val saved = resource.result ?: return
    saveResult.postValue(true)
    // Blank pieces are dropped, so "1,,2" becomes ["1","2"].
    val str = tagIds.split(",").filterNot { str -> str.isBlank() }
    if (str.isNotEmpty()) {
        val id = saved.id
        str.forEach { dayId ->
            launchTask {
                addRelationJob(id, dayId)
            }
        }
    }

    if (UserSession.isLoggedIn()) {
        val api = tagRepo
        val dayTO = it.convert2TO()
        val response = api.addDay(dayTO)
        // The DTO is marked synced and saved through dayRepo again only on status 200.
        if (response.status == 200) {
            it.sync = true
            dayRepo.addDay(it)
        }
    }
}
