/*
 * Local storage contract for day records: listing and paging days by agenda, tag, date, title or
 * keyword, fetching single days, inserting, saving, updating, deleting and restoring them, and
 * marking them unsynced. Every call except getDayPageSync is a suspend function for use in
 * coroutines. Results come in three shapes: plain lists or Booleans, NormalResponseDTO wrappers
 * and PageDTO pages.
 */
package app.repository.dao

import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.NormalResponseDTO
import com.torvinor.repository.entity.dto.PageDTO
import com.torvinor.repository.entity.vo.DayVO
import com.torvinor.repository.entity.vo.DayWithWidVO
import retrofit2.http.Path

interface DayDao {
   suspend fun listDays(agenda: String, isTrash: Boolean): List<DayDTO>

   suspend fun getDayVos(agenda: String): List<DayVO>

   suspend fun getDaysByTag(tagId: String?): List<DayDTO>

   suspend fun getDaysOfTag(tagId: String): NormalResponseDTO<List<DayDTO>>

   suspend fun getDaysByDate(date: String?): NormalResponseDTO<List<DayDTO>>

   suspend fun getDaysByTitle(date: String?): NormalResponseDTO<List<DayDTO>>

   suspend fun getDaysWithTitle(title: String): NormalResponseDTO<List<DayDTO>>

   suspend fun getDaysByTagSearch(keyword: String?): NormalResponseDTO<List<DayDTO>>

   suspend fun addDay(day: DayDTO): NormalResponseDTO<String>

   suspend fun deleteDay(id: String): Boolean

   suspend fun insertDay(dayItem: DayDTO): NormalResponseDTO<String>

   suspend fun insertDays(dayItem: List<DayDTO>)

   suspend fun getDayById(id: String): NormalResponseDTO<DayDTO>

   suspend fun getDayDetail(@Path("id")id: String): NormalResponseDTO<DayDTO>

   suspend fun getDayByIdAlt(id: String): NormalResponseDTO<DayDTO>

   suspend fun existsDay(date: String, title: String): Boolean

   suspend fun getDayWithWidgets(page: Int, size: Int, keyword:String): List<DayWithWidVO>

   suspend fun getDayPage(page: Int, size: Int, userId: String): PageDTO<DayVO>

   suspend fun getDayPageAsync(page: Int, size: Int, keyword: String): PageDTO<DayVO>
   /**
    * Not suspend, so it runs on the caller's thread; page and size default to null when omitted,
    * while tag and isTrash are required.
    */
   fun getDayPageSync(page: Int? = null, size: Int?= null, tag: String, keyword: String?, isTrash: Boolean): PageDTO<DayVO>

   /**
    * Combines tag, date, keyword and trash filters in one page query; only keyword may be null.
    */
   suspend fun getPagedDays(page: Int, size: Int, tag: String, date: String, keyword: String?, isTrash: Boolean): PageDTO<DayVO>

   suspend fun saveDay(item: DayDTO): NormalResponseDTO<DayDTO>

   suspend fun saveDays(days: List<DayDTO>): NormalResponseDTO<String>

   suspend fun updateDay(day: DayDTO): NormalResponseDTO<String>

   suspend fun getDayVoById(id: String): NormalResponseDTO<DayVO>

   suspend fun markDaysUnsynced()

   suspend fun restoreDay(@Path("id")id: String) : NormalResponseDTO<DayDTO>
}
