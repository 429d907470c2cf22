/*
 * Replaces the view model's widget relation with a new one that holds only the widget title,
 * widget id and current user id. postValue lets run() be called from any thread.
 */
package app.widget.dayconfig

import app.main.UserSession
import com.torvinor.remember.widgets.single.config.SingleDayConfigVM
import com.torvinor.repository.entity.dto.RelationDayWidgetDTO

class ResetWidgetConfigTask(private val vm: SingleDayConfigVM) {
    fun run() {
        vm.relationLiveData.postValue(
            RelationDayWidgetDTO(
                did = vm.widgetTitle,
                wid = vm.widgetId,
                uid = UserSession.currentUserId()
            )
        )
    }
}
