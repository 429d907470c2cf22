/*
 * Resets the detail LiveData by posting null, so its observers receive null in place of the
 * previous result.
 */
package app.ui.day.history.detail.binding

import com.torvinor.remember.ui.day.history.detail.HistoryDayVM

class ClearLiveDataCoroutine(
    private val vm: HistoryDayVM
) {
    /**
     * 清除该 LiveData
     */
    fun clear(){
        vm.detailLiveData.postValue(null)
    }
}
