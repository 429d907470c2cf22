/*
 * Writes the given days through dayApi, then refreshes the app's widgets once the insert returns.
 */
package app.main.actions

import kit.android.ext.refreshWidgets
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
    AppData.context.refreshWidgets()
}
