/*
 * Posts the day count to errorMessage2: the local count alone, or local/cloud when a logged-in
 * user holds a valid vip.
 */
package app.user.info

import app.main.UserSession
import com.torvinor.remember.ui.user.info.UserInfoVm

class DaysNumCoroutine(private val vm: UserInfoVm) {

    suspend operator fun invoke() {

        // 1. 获取用户ID
        val userId = UserSession.currentUser()?.id
        val vip = UserSession.currentUser()?.vip

        // 2. 查询日子数量
        val daysNum = vm.dayDao.value.getDaysByTagSearch(userId).result?.size ?: 0

        // Not logged in, or no valid vip: only the local count is posted and the cloud query is
        // skipped.
        if (!UserSession.isLoggedIn() || (vip == null || !vip.valid)) {
            vm.errorMessage2.postValue(daysNum.toString())
            return
        }

        // 3. 有效会员时再查询一次数量
        val cloudDaysNum = vm.syncDao.value.getNoTrashDays().result?.size ?: 0

        // Example: 12 local and 15 cloud days post "12/15".
        vm.errorMessage2.postValue("${daysNum}/${cloudDaysNum}")

    }
}
