package com.torvinor.remember.ui.day.nolabel

import com.torvinor.remember.ui.day.DayListTestKit.idle
import com.torvinor.remember.ui.day.DayListTestKit.storeDay
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.torvinor.remember.ui.day.DayListTestKit.closeScreens
import com.torvinor.remember.ui.day.DayListTestKit.open
import org.junit.After
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoLabelDayAyTest {
    @After
    fun close() = closeScreens()

    @Test
    fun listsTheDaysWithoutALabel() {
        storeDay("Untagged")
        val ay = open(NoLabelDayAy::class.java)
        assertTrue(ay.listExecutor.dataList.any { it.entity.title == "Untagged" })
    }
}
