package com.torvinor.remember.ui.day

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.main.UserSession
import app.repository.Repositories
import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.vo.DayVO
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.UUID
import app.data.local.pointRepositoriesAtThisTestsStore
import app.util.AppUtils
import java.util.Date

/** The store, the looper and the list rows of the day list screens, for their tests. */
object DayListTestKit {
    val days get() = Repositories.instance.getDayDao()

    /** This test's store, signed out: an earlier test's sign-in outlives it, and then the screens' remote calls fail
     *  and the snackbar of their message takes the place of the undo's. */
    private fun signedOutOnThisTestsStore() {
        pointRepositoriesAtThisTestsStore()
        Repositories.instance.getAuthDao().run { clearAuthInfo(); clearUserInfo() }
    }

    fun storeDay(title: String, edit: DayDTO.() -> Unit = {}): DayDTO {
        signedOutOnThisTestsStore()
        return DayDTO(id = UUID.randomUUID().toString(), title = title, uid = UserSession.currentUserId(),
            target_time = "2030-01-01T00:00:00.000Z").apply(edit).also { runBlocking { days.saveDay(it) } }
    }

    fun stored(day: DayDTO) = runBlocking { days.getDayVoById(day.id).result!!.entity }

    /** Saves the order "most days left first" and stores "[title] 10" and "[title] 40" (days left), weighted for the
     * custom order the other way round; gives the titles in the saved order. */
    fun storeDaysInTheSavedOrder(title: String, edit: DayDTO.() -> Unit = {}): List<String> {
        Repositories.instance.getSettingsDao().editAppShare { sortType = 0; sortDirection = 1 }
        listOf(10, 40).forEachIndexed { i, left ->
            storeDay("$title $left") {
                target_time = AppUtils.formatDate(Date(System.currentTimeMillis() + left * 86_400_000L))
                weight = i
                edit()
            }
        }
        return listOf("$title 40", "$title 10")
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private val screens = ArrayList<ActivityController<*>>()

    /** Starts [type] as Android does; [closeScreens] destroys it, so that its rows leave EventBus. */
    fun <T : Activity> open(type: Class<T>): T {
        signedOutOnThisTestsStore()
        return Robolectric.buildActivity(type).also { screens.add(it) }.setup().get().also { idle() }
    }

    /** Recreates [ay] as a language or theme change does: its view model lives on. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> recreate(ay: T): T = screens.first { it.get() === ay }.recreate().get().also { idle() } as T

    /** Destroys the screens that [open] started and runs the main looper past their snackbars' time, as [AppStart.close] does. */
    fun closeScreens() {
        screens.forEach { it.pause().stop().destroy() }
        screens.clear()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
    }

    /** Lays the screen's list out and taps (or long-presses) the row at [position]. */
    fun row(ay: Activity, position: Int): View = row(ay.findViewById<RecyclerView>(R.id.mRecyclerView), position)

    fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Picks item [index] of the bottom menu that shows, as a tap on it does. */
    fun pickMenu(index: Int) {
        idle()
        val menu = ShadowDialog.getLatestDialog() as BottomMenusDialog
        menu.dismiss()
        menu.itemClickListener!!.invoke(menu.menus[index], index)
        idle()
    }

    fun List<DayVO>.indexOf(day: DayDTO) = indexOfFirst { it.entity.id == day.id }

    /** Taps the action of the snackbar that shows (a second lets one still on screen from before make way). */
    fun tapSnackbarAction(ay: Activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        ay.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        idle()
    }
}
