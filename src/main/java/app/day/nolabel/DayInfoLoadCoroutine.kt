/*
 * Reloads one day by id from the DayDao and, if one is found, resolves its data and posts it with
 * its list position so that single row can be updated.
 */
package app.day.nolabel

import androidx.lifecycle.MutableLiveData
import app.calendar.events.resolveData
import com.torvinor.remember.ui.day.nolabel.NoLabelDayVm
import com.torvinor.repository.entity.vo.DayVO
import app.repository.dao.DayDao

class DayInfoLoadCoroutine(
    private val viewModel: NoLabelDayVm,
    private val day: DayVO,
    private val position: Int
) {
    suspend fun invokeSuspend() {
        val value = viewModel.repository.value as DayDao
        val id = day.entity.id
        val response = value.getDayVoById(id)
        val result = response.result as DayVO?
        if (result != null) {
            result.resolveData()
            val itemUpdate: MutableLiveData<Pair<DayVO, Int>> = viewModel.itemUpdate
            val integer = position
            itemUpdate.postValue(Pair(result, integer))
        }
    }
}
