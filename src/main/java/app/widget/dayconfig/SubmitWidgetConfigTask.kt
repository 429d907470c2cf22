package app.widget.dayconfig

import app.ui.effect.JsonUtils
import com.orhanobut.logger.Logger
import com.torvinor.remember.widgets.single.config.SingleDayConfigVM

class SubmitWidgetConfigTask(private val vm: SingleDayConfigVM) {
    suspend fun run() {
        Logger.json(JsonUtils.toJson(vm.widgetDTO.value!!))
        val dto = vm.widgetDTO.value ?: return
        // submitResult is posted only when saveDayWidget returns non-null.
        if (vm.repository.value.saveDayWidget(dto) != null) {
            vm.submitResult.postValue(true)
        }
    }
}
