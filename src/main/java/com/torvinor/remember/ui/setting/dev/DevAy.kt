package com.torvinor.remember.ui.setting.dev

import android.os.Bundle
import app.network.DataBoxes
import app.repository.Repositories
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import com.torvinor.ui.ktx.click
import common.ui.ktx.setupToolBar as initToolBar
import kotlinx.android.synthetic.main.activity_dev.*

@Station(path = "/app/dev")
class DevAy : BaseViewActivity() {
    override fun getLayoutResID(): Int = R.layout.activity_dev
    override fun afterViewAttach(savedInstanceState: Bundle?) {
        mToolBar.initToolBar(this, "开发者选项")

        // The button's label is replaced afterwards as visible feedback that the click ran.
        btn_clear.click {
            database.resetDatabase()
            it.text = "初始化数据库"
        }
        btn_clear_tag.click {
            database.deleteAllRelationDayTags()
            it.text = "删除关联"
        }
        listCalendarAccount.click {
            CalendarManager.listCalendarsWithDebugInfo(this)
        }
        deleteCalendarAccount.click {
            CalendarManager.deleteAllAccountCalendars(this)
        }
        btnGetCalendarAccount.click {
            CalendarManager.logId()
        }
        btnCreateCalendar.click {
            CalendarManager.testBirthdayReminder(this)
        }
        btnListCalendar.click {
            CalendarManager.getBirthdayEvents(this)
        }
        btnDeleteCalendar.click {
            CalendarManager.deleteBirthdayReminder(this)
        }
        btnInitCalendar.click {
            initializeCalendarAccount(this)
        }
        btnRefreshWidget.click {
            // Only the providers listed here are refreshed; a new widget provider must be added to
            // this list.
            val widgetProviderList = listOf(WidgetDayTextProvider::class.java, WidgetDayLabelProvider::class.java, WidgetDayTextNoSettingsProvider::class.java)
            widgetProviderList.forEach { it.updateWidgets(this) }
        }
        btnQQ.click {
            this.qq()
        }
        btnTest.click {
            // The keyboard is hidden first, then the picker opens at the date held by
            // DayDialogHelper.
            keyboardController?.hide()
            fragmentManager.show(MonthYearPickerDialog.newInstance(DayDialogHelper.selectedLocalDate))
        }
    }

    // Resolved lazily, so the settings DAO is first fetched on a button click rather than at
    // construction.
    private val database by lazy { Repositories.instance.getSettingsDao() }
    private val dayBox by lazy { DataBoxes.daybox }
    private val tagBox by lazy { DataBoxes.tagbox }
    private val relationDayTagBox by lazy { DataBoxes.relationDayTagBox }
    private val deleteTaskBox by lazy { DataBoxes.deleteTaskBox }
    private val relationDayWidgetBox by lazy { DataBoxes.relationDayWidgetBox }

}
