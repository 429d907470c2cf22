package app.widget.dayconfig

import app.main.UserSession
import com.torvinor.remember.widgets.single.config.SingleDayConfigVM
import com.torvinor.repository.entity.dto.RelationDayWidgetDTO

class WidgetConfigLoadTask(private val vm: SingleDayConfigVM) {
    fun run() {
        val dto = vm.repository.value.getDayWidget(vm.widgetId)
        // postValue works off the main thread; with no stored widget, a fresh DTO for the current
        // user is posted.
        dto?.let { vm.widgetDTO.postValue(it) } ?: run {
            vm.widgetDTO.postValue(
                RelationDayWidgetDTO(
                    title = vm.widgetTitle,
                    widgetId = vm.widgetId,
                    userId = UserSession.currentUserId()
                )
            )
        }
    }
}
