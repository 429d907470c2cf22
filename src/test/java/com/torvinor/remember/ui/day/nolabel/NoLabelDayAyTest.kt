package com.torvinor.remember.ui.day.nolabel

import com.torvinor.remember.ui.day.DayListTestKit.idle
import com.torvinor.remember.ui.day.DayListTestKit.storeDay
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoLabelDayAyTest {
    @Test
    fun listsTheDaysWithoutALabel() {
        storeDay("Untagged")
        val ay = Robolectric.buildActivity(NoLabelDayAy::class.java).setup().get().also { idle() }
        assertTrue(ay.listExecutor.dataList.any { it.entity.title == "Untagged" })
    }
}
