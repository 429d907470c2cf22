/*
 * Persists the given day list, then refreshes the app's widgets so that they show the saved data.
 */
package app.main.actions2

import kit.android.ext.refreshWidgets
import com.torvinor.center.AppData
import com.torvinor.remember.ui.main3.Main3VM
import com.torvinor.repository.entity.dto.DayDTO

suspend fun Main3VM.refreshAllDaysWeight(dayList: List<DayDTO>) {
    getDayRepository().insertDays(dayList)
    AppData.context.refreshWidgets()
}
