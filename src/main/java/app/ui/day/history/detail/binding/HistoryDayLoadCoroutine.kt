/*
 * Fetches one history-day record by id from the view model's repository and posts its result to
 * detailLiveData. Call load from a coroutine.
 */
package app.ui.day.history.detail.binding

import com.torvinor.remember.ui.day.history.detail.HistoryDayVM

class HistoryDayLoadCoroutine(
    private val vm: HistoryDayVM,
    private val id: String
) {
    //协程帮助类
    suspend fun load() {
        val api = vm.repository
        val response = api.getHistoryDayOne(id)
        vm.detailLiveData.postValue(response.result)
    }
}
