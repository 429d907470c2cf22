/*
 * Posts the stored widget relation for the view model's widget id. When none is stored, it posts a
 * default built from the widget title, widget id and current user id, the same default that
 * ResetWidgetConfigTask builds.
 */
package app.widget.dayconfig

import app.main.UserSession
import com.torvinor.remember.widgets.single.config.SingleDayConfigVM
import com.torvinor.repository.entity.dto.RelationDayWidgetDTO

class WidgetConfigLoadTask(private val vm: SingleDayConfigVM) {
    fun run() {
        val dto = vm.repository.getDayWidget(vm.widgetId)
        // The fallback runs only when getDayWidget returns null, because postValue returns Unit.
        dto?.let { vm.relationLiveData.postValue(it) } ?: run {
            vm.relationLiveData.postValue(
                RelationDayWidgetDTO(
                    did = vm.widgetTitle,
                    wid = vm.widgetId,
                    uid = UserSession.currentUserId()
                )
            )
        }
    }
}
