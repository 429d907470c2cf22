/*
 * Edit action that sets isCalendarInit to false on the given AppSharePreDTO.
 */
package app.main

import com.torvinor.repository.entity.dto.AppSharePreDTO

val CalendarInitResetter: (AppSharePreDTO) -> Unit = {
    it.isCalendarInit = false
}
