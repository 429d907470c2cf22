/*
 * Non-suspend contract for app settings grouped as widget config, day-365 config, date-time
 * config, app-share prefs, RenreZaBar, hidden festivals and selected tag. Most groups pair a load
 * call with an edit call that takes a receiver lambda to change that group. Widget config and
 * selected tag are saved as whole values instead, and saveSelectTag accepts null.
 */
package app.repository.dao

import com.torvinor.repository.entity.dto.AppSharePreDTO
import com.torvinor.repository.entity.dto.AppWidgetConfigDTO
import com.torvinor.repository.entity.dto.DateTimeConfigDTO
import com.torvinor.repository.entity.dto.Day365ConfigDTO
import com.torvinor.repository.entity.dto.RenreZaBarDTO
import com.torvinor.repository.entity.dto.TagDTO

interface SettingsDao {
    fun saveAppWidgetConfig(config: AppWidgetConfigDTO)
    fun editRenreZaBar(block: RenreZaBarDTO.() -> Unit)
    fun loadFestivalHide(): HashSet<String>
    fun loadDay365(): Day365ConfigDTO
    fun editAppShare(block: AppSharePreDTO.() -> Unit)
    fun loadAppWidgetConfig(): AppWidgetConfigDTO
    fun loadDateTimeConfig(): DateTimeConfigDTO
    fun loadRenreZaBar(): RenreZaBarDTO
    fun loadSelectTag(): TagDTO?
    fun editDay365(block: Day365ConfigDTO.() -> Unit)
    fun loadAppShare(): AppSharePreDTO
    fun saveSelectTag(tag: TagDTO?)
    fun editFestivalHide(block: HashSet<String>.() -> Unit)
    fun editDateTimeConfig(block: DateTimeConfigDTO.() -> Unit)
}
