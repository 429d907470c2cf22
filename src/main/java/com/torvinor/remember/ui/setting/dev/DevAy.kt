/*
 * Builds a developer options screen whose buttons each hand their click to a newly built listener
 * object. On every tap, the handler creates a listener from the tapped view, the shared clicking
 * flag, a 600 ms value and this activity, then calls its onClick at once. Listeners are never
 * kept, so any state that must last between taps lives only in the one clicking flag they all
 * receive.
 */
package com.torvinor.remember.ui.setting.dev

import android.os.Bundle
import app.network.DataBoxes
import app.repository.Repositories
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import com.torvinor.ui.ktx.click
import common.ui.ktx.setupToolBar
import app.ui.dev.click.BirthdayEventsClickListener
import app.ui.dev.click.BirthdayReminderClickListener
import app.ui.dev.click.CalendarPermissionClickListener
import app.ui.dev.click.ClearDatabaseClickListener
import app.ui.dev.click.CopyQqIdClickListener
import app.ui.dev.click.DebouncedActionClickListener
import app.ui.dev.click.FirstDevActionClickListener
import app.ui.dev.click.LogIdClickListener
import app.ui.dev.click.MonthYearPickerClickListener
import app.ui.dev.click.ResetCountersClickListener
import app.ui.dev.click.SecondDevActionClickListener
import app.ui.dev.click.TestSignalClickListener
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_dev.*

@Station(path = "/app/dev")
class DevAy : BaseViewActivity() {
    override fun getLayoutResID(): Int = R.layout.activity_dev
    // All twelve handlers pass the same 600L and the same clicking instance, so changing either
    // value means editing every block.
    override fun afterViewAttach(savedInstanceState: Bundle?) {
        mToolBar.setupToolBar(this, "开发者选项")

        btn_clear.click {
            ClearDatabaseClickListener(it, clicking, 600L, this).onClick(it)
            // The label is rewritten only after onClick returns, so it changes on the first tap
            // whatever the listener did.
            it.text = "初始化数据库"
        }
        btn_clear_tag.click {
            ResetCountersClickListener(it, clicking, 600L, this).onClick(it)
            // Same order as the button above: the listener runs first, then the new label replaces
            // the old one.
            it.text = "删除关联"
        }
        listCalendarAccount.click {
            FirstDevActionClickListener(it, clicking, 600L, this).onClick(it)
        }
        deleteCalendarAccount.click {
            SecondDevActionClickListener(it, clicking, 600L, this).onClick(it)
        }
        btnGetCalendarAccount.click {
            LogIdClickListener(it, clicking, 600L, this).onClick(it)
        }
        btnCreateCalendar.click {
            TestSignalClickListener(it, clicking, 600L, this).onClick(it)
        }
        btnListCalendar.click {
            BirthdayEventsClickListener(it, clicking, 600L, this).onClick(it)
        }
        btnDeleteCalendar.click {
            BirthdayReminderClickListener(it, clicking, 600L, this).onClick(it)
        }
        btnInitCalendar.click {
            CalendarPermissionClickListener(it, clicking, 600L, this).onClick(it)
        }
        btnRefreshWidget.click {
            DebouncedActionClickListener(it, clicking, 600L, this).onClick(it)
        }
        btnQQ.click {
            CopyQqIdClickListener(it, clicking, 600L, this).onClick(it)
        }
        btnTest.click {
            MonthYearPickerClickListener(it, clicking, 600L, this).onClick(it)
        }
    }

    private val database by lazy { Repositories.instance.getSettingsDao() }
    // These are plain Lazy objects, not delegated properties, so callers must read .value, and
    // each DataBoxes member is fetched only on the first such read.
    val dayBox = lazy { DataBoxes.daybox }
    val tagBox = lazy { DataBoxes.tagbox }
    val relationDayTagBox = lazy { DataBoxes.relationDayTagBox }
    val deleteTaskBox = lazy { DataBoxes.deleteTaskBox }
    val relationDayWidgetBox = lazy { DataBoxes.relationDayWidgetBox }

    // The click guard that the buttons' listeners share
    private val clicking = Ref.BooleanRef()

}
