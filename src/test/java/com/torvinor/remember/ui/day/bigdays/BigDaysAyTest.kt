package com.torvinor.remember.ui.day.bigdays

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.torvinor.metro.MetroMap
import com.torvinor.remember.ui.day.DayListTestKit.idle
import com.torvinor.remember.ui.day.DayListTestKit.row
import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.vo.DayVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BigDaysAyTest {
    @Test
    fun listsTheDaysYearlyReturnsAndAddsOneAsANewDay() {
        MetroMap.addStation("/day/modify", DayModifyAy::class.java)
        val day = DayVO(DayDTO(id = "wedding", title = "Wedding", target_time = "2000-06-01T00:00:00.000Z"))
        val intent = Intent(RuntimeEnvironment.getApplication(), BigDaysAy::class.java).putExtra("day", day)
        val controller = Robolectric.buildActivity(BigDaysAy::class.java, intent).setup()
        val ay = controller.get().also { idle() }
        assertEquals(91, ay.adapter.dataList.size)
        assertTrue(ay.adapter.dataList[1].second.entity.target_time.startsWith("2001-"))

        row(ay, 1).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        idle()
        val added = shadowOf(ay).nextStartedActivityForResult.intent
        assertEquals(DayModifyAy::class.java.name, added.component!!.className)
        val copy = added.getSerializableExtra("day") as DayVO
        assertEquals("Wedding(" + ay.getString(com.torvinor.countdownday.R.string.module_day_anniversary_format, 1) + ")", copy.entity.title)
        assertTrue(copy.entity.id != "wedding")
        controller.pause().stop().destroy()
    }
}
