/*
 * Logs the current widget relation as JSON and saves it through the repository. It posts true to
 * saveResult only when saveDayWidget returns non-null. When the relation is null, nothing is saved
 * and nothing is posted.
 */
package app.widget.dayconfig

import app.ui.effect.JsonUtils
import com.orhanobut.logger.Logger
import com.torvinor.remember.widgets.single.config.SingleDayConfigVM

class SubmitWidgetConfigTask(private val vm: SingleDayConfigVM) {
    suspend fun run() {
        vm.relationLiveData.value?.let { Logger.json(JsonUtils.toJson(it)) }
        val dto = vm.relationLiveData.value ?: return
        if (vm.repository.saveDayWidget(dto) != null) {
            vm.saveResult.postValue(true)
        }
    }
}
