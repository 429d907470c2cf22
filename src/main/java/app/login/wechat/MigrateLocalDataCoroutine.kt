/*
 * Reads the days and tags the DAOs return for an empty query, stamps each with the signed-in
 * user's id and writes them back, days through addDay and tags through updateTag.
 */
package app.login.wechat

import app.repository.dao.DayDao
import app.repository.dao.TagDao
import com.torvinor.remember.ui.user.login4wechat.Login4WechatVm
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.NormalResponseDTO
import com.torvinor.repository.entity.dto.TagDTO
import com.torvinor.repository.entity.dto.UserInfoDTO

// Assigns the days and tags stored without a user to the signed-in user
class MigrateLocalDataCoroutine(
    private val vm: Login4WechatVm,
    private val userInfo: UserInfoDTO
) {

    /**
     * All days are migrated before any tag, and the DAO is fetched again from the view model for
     * each item.
     */
    suspend operator fun invoke() {
        val dayDao = vm.repoC.value as DayDao
        val dayResponse = dayDao.getDaysByDate("") as NormalResponseDTO<*>
        // A null day result becomes an empty list, so no days are written.
        val localDays = (dayResponse.result as List<DayDTO>?) ?: arrayListOf()

        for (day in localDays) {
            val dao = vm.repoC.value as DayDao
            day.uid = userInfo.id
            dao.addDay(day)
        }

        val tagDao = vm.repoB.value as TagDao
        val localTags = tagDao.getTagsByName("") as List<TagDTO>

        for (tag in localTags) {
            val dao = vm.repoB.value as TagDao
            tag.uid = userInfo.id
            dao.updateTag(tag)
        }
    }
}
