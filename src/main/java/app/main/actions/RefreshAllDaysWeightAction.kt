package app.main.actions

import app.util.AppUtils
import com.torvinor.center.AppData
import com.torvinor.remember.ui.main.MainVM
import com.torvinor.repository.entity.dto.DayDTO

/**
 * 修改所有日期
 */
suspend fun MainVM.refreshAllDaysWeight(
        dayList: List<DayDTO>
) {
    dayApi.insertDays(dayList)
    // After the days are saved, the AppData settings are also persisted.
    AppUtils.saveAppSharePre(AppData.context)
}
