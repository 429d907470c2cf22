package com.torvinor.remember.ui.day.search

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.DayListTestKit.idle
import com.torvinor.remember.ui.day.DayListTestKit.pickMenu
import com.torvinor.remember.ui.day.DayListTestKit.row
import com.torvinor.remember.ui.day.DayListTestKit.storeDay
import com.torvinor.remember.ui.day.DayListTestKit.stored
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.torvinor.remember.ui.day.DayListTestKit.closeScreens
import com.torvinor.remember.ui.day.DayListTestKit.open
import org.junit.After
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchAyTest {
    @After
    fun close() = closeScreens()

    private fun search(keyword: String): SearchAy {
        val ay = open(SearchAy::class.java)
        ay.findViewById<EditText>(R.id.etSearch).apply {
            setText(keyword)
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        idle()
        return ay
    }

    @Test
    fun theKeywordListsTheDaysWhoseTitleHoldsIt() {
        storeDay("Wedding day")
        storeDay("Exam")
        val ay = search("Wedding")
        assertEquals(listOf("Wedding day"), ay.listExecutor.dataList.map { it.entity.title })
    }

    @Test
    fun theMenusDeleteTrashesTheDay() {
        val day = storeDay("Trip")
        val ay = search("Trip")
        row(ay, 0).performLongClick()
        pickMenu(4)
        assertTrue(stored(day).isdelete)
        assertEquals(0, ay.listExecutor.dataList.size)
    }
}
