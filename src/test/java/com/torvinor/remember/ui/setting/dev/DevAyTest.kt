/*
 * Tests two developer-screen actions. The clear button empties both the day box and the tag box
 * and shows the label checked here. The test button opens a MonthYearPickerDialog fragment whose
 * month list must hold twelve entries, none of them empty.
 */
package com.torvinor.remember.ui.setting.dev

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.network.DataBoxes
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.idleUntil
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.TagDTO
import com.torvinor.ui.core.recyclerview.BaseRecyclerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class DevAyTest {

    @Test
    fun clearingTheDatabaseEmptiesItsBoxes() {
        DataBoxes.daybox.put(DayDTO(id = UUID.randomUUID().toString(), title = "Wedding"))
        DataBoxes.tagbox.put(TagDTO(id = UUID.randomUUID().toString(), name = "Family"))
        val activity = Robolectric.buildActivity(DevAy::class.java).setup().get()

        val button = activity.findViewById<Button>(R.id.btn_clear)
        button.performClick()
        // Waits on the day box alone; once it is empty, the tag box is checked together with it.
        idleUntil { DataBoxes.daybox.query().build().count() == 0L }

        assertEquals(listOf(0L, 0L), listOf(DataBoxes.daybox, DataBoxes.tagbox).map { it.query().build().count() })
        assertEquals("初始化数据库", button.text.toString())
    }

    @Test
    fun theMonthPickerOffersTwelveMonthsAndNoBlankOne() {
        val activity = Robolectric.buildActivity(DevAy::class.java).setup().get()

        activity.findViewById<View>(R.id.btnTest).performClick()
        // The fragment is looked up by its tag, and its view exists only after the fragment has
        // been created and shown.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("MonthYearPickerDialog")?.view != null }

        val picker = activity.supportFragmentManager.findFragmentByTag("MonthYearPickerDialog")!!.requireView()
        // The adapter's element type is not known here, hence the star projection and the cast of
        // each entry to String below.
        val months = (picker.findViewById<RecyclerView>(R.id.recyMonth).adapter as BaseRecyclerAdapter<*, *>).dataList
        assertEquals(12, months.size)
        assertTrue(months.none { (it as String).isEmpty() })
    }
}
