/*
 * Edit callback for AppSharePreDTO that sets everShowDayModifyGuildOne to true on the object it is
 * given.
 */
package app.day.modify.listener

import com.torvinor.repository.entity.dto.AppSharePreDTO

object GuideShownMarker : (AppSharePreDTO) -> Unit {
    override fun invoke(appSharePre: AppSharePreDTO) {
        appSharePre.everShowDayModifyGuildOne = true
    }
}
