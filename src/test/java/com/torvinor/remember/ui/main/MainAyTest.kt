/*
 * Checks that the main screen lists stored days and that its edit panel trashes the selected day.
 * Days are saved straight to the store with a fixed 2030 target time. The screen is then built and
 * the main looper idled, so its list has loaded before the assertions.
 */
package com.torvinor.remember.ui.main

import android.os.Looper
import app.main.UserSession
import app.repository.Repositories
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.vo.DayVO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class MainAyTest {
    private val days get() = Repositories.instance.getDayDao()

    private fun storeDay(title: String): DayDTO {
        val day = DayDTO(id = UUID.randomUUID().toString(), title = title, uid = UserSession.currentUserId(),
            target_time = "2030-01-01T00:00:00.000Z")
        runBlocking { days.saveDay(day) }
        return day
    }

    private fun openMain(): MainAy {
        val ay = Robolectric.buildActivity(MainAy::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return ay
    }

    @Test
    fun showsTheDaysOfTheStore() {
        storeDay("Wedding")
        val ay = openMain()
        assertTrue(ay.listExecutor.dataList.map { it.entity.title }.contains("Wedding"))
    }

    @Test
    fun theEditPanelMovesTheSelectedDayToTheTrash() {
        val exam = storeDay("Exam")
        val ay = openMain()
        val position = ay.listExecutor.dataList.indexOfFirst { it.entity.id == exam.id }
        // The selection is set on the view model directly, as the entry paired with its position,
        // and the delete control then acts on it.
        ay.viewModel.dayPositionChanged.value = ay.listExecutor.dataList[position] to position
        shadowOf(Looper.getMainLooper()).idle()

        ay.findViewById<android.view.View>(R.id.ivDelete).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // getDaysWithTitle is called with the user id; the exam must be among the returned days
        // and gone from the shown list.
        val trashed = runBlocking { days.getDaysWithTitle(UserSession.currentUserId()).result!! }
        assertTrue(trashed.any { it.id == exam.id })
        assertTrue(ay.listExecutor.dataList.none { it.entity.id == exam.id })
    }
}
