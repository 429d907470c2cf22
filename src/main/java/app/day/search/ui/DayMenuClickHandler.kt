/*
 * Carries out the chosen entry of a day's bottom menu in the search screen, picking the action by
 * menu id. Two ids open other screens through Metro with request codes, so the results come back
 * to the activity. One id flips the pinned state through the view model. The archive and delete
 * ids each run a view-model task: it fetches the day from the server, posts the day with its
 * position to a LiveData, cancels the day's reminder on the IO dispatcher and, for a logged-in
 * user, writes the server's copy into the local store.
 */
package app.day.search.ui

import app.festival.AppReminderHelper
import app.util.AppUtils
import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.day.search.SearchAy
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.to.convert2TO
import com.torvinor.repository.entity.vo.DayVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.main.UserSession

/**
 * Handles the bottom menu of a day in the search list:
 * 0 modify, 1 archive, 2 edit tags, 3 toggle top, 4 delete.
 */
class DayMenuClickHandler(
    private val activity: SearchAy,
    private val item: DayVO,
    private val position: Int,
    private val isTop: Boolean
) : Function2<BottomMenusDialog.MenuItem2, Int, Unit> {
    /**
     * Only menuId decides the action and menuItem2 is unused; any id outside 0 to 4 does nothing.
     */
    override fun invoke(menuItem2: BottomMenusDialog.MenuItem2, menuId: Int) {
        when (menuId) {
            0 -> {
                // The full DayVO goes to the modify screen, while the tag screen below gets only
                // item.entity; each screen reports back under its own request code.
                Metro.with(activity).path("/day/modify")
                    .put("day", item)
                    .put("position", position)
                    .overridePendingTransition(
                        com.torvinor.imagepicker.R.anim.slide_in_from_bottom,
                        com.torvinor.countdownday.R.anim.noting
                    ).go(activity.REQUEST_UPDATE)
            }
            1 -> {
                val vm = activity.viewModel
                vm.launchTask {
                    // A status other than 200 ends the task before any step below, so the list,
                    // the reminders and the local store stay as they were.
                    val result = vm.remoteService.getDayById(item.entity.id)
                    if (result.status != 200) return@launchTask

                    // postValue delivers on the main thread later, so observers may see the
                    // removal before the IO work below finishes.
                    vm.movedDay.postValue(Pair(item, position))
                    withContext(Dispatchers.IO) {
                        AppReminderHelper.cancelReminder(item.entity)
                        AppUtils.onDayRemoved(item.entity)
                    }

                    // Mirror the server's copy of the day into the local store
                    if (UserSession.isLoggedIn()) {
                        // The cast assumes the payload is a DayDTO; any other type throws
                        // ClassCastException inside the task.
                        val dayTO = (result.result as DayDTO).convert2TO()
                        vm.localStore.archiveDay(dayTO)
                    }
                }
            }
            2 -> {
                Metro.with(activity).path("/day/addTag")
                    .put("day", item.entity)
                    .put("position", position)
                    .go(activity.REQUEST_EDIT)
            }
            3 -> {
                // For example, isTop true calls setTop(item, false), which unpins a day that is on
                // top.
                if (isTop) {
                    activity.viewModel.setTop(item, false)
                } else {
                    activity.viewModel.setTop(item, true)
                }
            }
            4 -> {
                val vm = activity.viewModel
                vm.launchTask {
                    // Delete looks the day up with getDayDetail, where archive uses getDayById.
                    val result = vm.remoteService.getDayDetail(item.entity.id)
                    if (result.status != 200) return@launchTask
                    vm.deletedDay.postValue(Pair(item, position))
                    withContext(Dispatchers.IO) {
                        AppReminderHelper.cancelReminder(item.entity)
                        AppUtils.onDayRemoved(item.entity)
                    }
                    if (UserSession.isLoggedIn()) {
                        val dayTO = (result.result as DayDTO).convert2TO()
                        vm.localStore.moveDayToTrash(dayTO)
                    }
                }
            }
        }
    }
}
