/*
 * Registers this module's navigation paths with the shared MetroMap registry through one static
 * call, pairing each slash-separated string key with a screen or service class. The method keeps
 * no state and returns nothing, so its only effect is on MetroMap, and it has to run before
 * anything looks up one of these paths. The path strings are what callers rely on, and they follow
 * their own grouping rather than the classes' packages. Renaming a class therefore leaves its
 * route intact, but editing a string breaks every caller that still uses the old one.
 */
package com.torvinor.metro.route

import com.torvinor.metro.MetroMap
import com.torvinor.remember.service.CalendarInitService
import com.torvinor.remember.service.CountDownService
import com.torvinor.remember.service.NotificationDayService
import com.torvinor.remember.service.SyncDataService
import com.torvinor.remember.ui.calendar.CalendarActivity
import com.torvinor.remember.ui.day.addtag.DayAddTagAy
import com.torvinor.remember.ui.day.archive.ArchiveAy
import com.torvinor.remember.ui.day.bigdays.BigDaysAy
import com.torvinor.remember.ui.day.calculator.DayCalculatorAy
import com.torvinor.remember.ui.day.festival.FestivalDayAy
import com.torvinor.remember.ui.day.festival.hide.FestivalDayHideAy
import com.torvinor.remember.ui.day.history.detail.HistoryDayAy
import com.torvinor.remember.ui.day.history.list.HistoryDayListAy
import com.torvinor.remember.ui.day.life.RenreZaBarAy
import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.remember.ui.day.nolabel.NoLabelDayAy
import com.torvinor.remember.ui.day.preview.DayPreviewAy
import com.torvinor.remember.ui.day.search.SearchAy
import com.torvinor.remember.ui.day.trashbin.TrashBinAy
import com.torvinor.remember.ui.main.MainAy
import com.torvinor.remember.ui.main2.Main2Ay
import com.torvinor.remember.ui.main3.Main3Ay
import com.torvinor.remember.ui.security.lockset.LockSetAy
import com.torvinor.remember.ui.setting.SettingAy
import com.torvinor.remember.ui.setting.about.AboutAppAy
import com.torvinor.remember.ui.setting.backups.BackupsSettingAy
import com.torvinor.remember.ui.setting.backups.local.LocalBackupsAy
import com.torvinor.remember.ui.setting.backups.remote.RemoteBackupsAy
import com.torvinor.remember.ui.setting.backups.remote.set.RemoteBackupsSetAy
import com.torvinor.remember.ui.setting.custom.CustomSettingAy
import com.torvinor.remember.ui.setting.dev.DevAy
import com.torvinor.remember.ui.setting.festival.FestivalSettingAy
import com.torvinor.remember.ui.setting.lab.LabAy
import com.torvinor.remember.ui.setting.lab.calendar.CalendarActMgrAy
import com.torvinor.remember.ui.setting.notification.ReminderSettingAy
import com.torvinor.remember.ui.setting.recommand.RecommendAppActivity
import com.torvinor.remember.ui.setting.theme.ThemeAy
import com.torvinor.remember.ui.setting.widget.SettingWidgetAy
import com.torvinor.remember.ui.setting.widget.single.SingleDaySelect4ScreenAy
import com.torvinor.remember.ui.setting2.Setting2Ay
import com.torvinor.remember.ui.tag.TagModifyAy
import com.torvinor.remember.ui.user.bind.UserBindAy
import com.torvinor.remember.ui.user.info.UserInfoAy
import com.torvinor.remember.ui.user.login.LoginAy
import com.torvinor.remember.ui.user.login4wechat.Login4WechatAy
import com.torvinor.remember.ui.user.vip.UserVipAy
import com.torvinor.remember.widgets.datetime.config.DateTimeConfigAy
import com.torvinor.remember.widgets.day365.config.Day365ConfigAy
import com.torvinor.remember.widgets.list.config.ListWidgetConfigAy
import com.torvinor.remember.widgets.single.config.SingleDayConfigAy

/**
 * This is a Kotlin object, so there is exactly one instance and no constructor to call; the routes
 * themselves are held in MetroMap, not here.
 */
object MetroRoute_app {

    /**
     * JvmStatic lets Java callers write MetroRoute_app.loadRouter() directly instead of going
     * through INSTANCE. No two calls in this body use the same path string, so reordering them
     * creates no key clash within this method.
     */
    @JvmStatic
    fun loadRouter() {
        // This is a local alias for the MetroMap object, so every call below goes to that one
        // registry.
        val metroMap = MetroMap
        // This calendar screen sits under /app rather than /day or /setting, and /app/dev further
        // down uses the same prefix.
        metroMap.addStation("/app/calendar", CalendarActivity::class.java)
        metroMap.addStation("/security/lock", LockSetAy::class.java)
        // Three separate main screens are registered: /main3 and /main2 here and /main near the
        // end, each with its own class.
        metroMap.addStation("/main3", Main3Ay::class.java)
        metroMap.addStation("/main2", Main2Ay::class.java)

        metroMap.addStation("/user/vip", UserVipAy::class.java)
        metroMap.addStation("/user/info", UserInfoAy::class.java)
        metroMap.addStation("/user/bind", UserBindAy::class.java)
        // The login routes use /account while the neighbouring user screens use /user, and the
        // Login4WechatAy path nests under /account/login.
        metroMap.addStation("/account/login", LoginAy::class.java)
        metroMap.addStation("/account/login/wechat", Login4WechatAy::class.java)

        metroMap.addStation("/setting2", Setting2Ay::class.java)
        metroMap.addStation("/recommend/app", RecommendAppActivity::class.java)
        // Paths do not follow class packages. This selector sits under /setting/widget/day/single,
        // and RenreZaBarAy from ui.day.life uses the same prefix further down.
        metroMap.addStation(
            "/setting/widget/day/single",
            SingleDaySelect4ScreenAy::class.java
        )
        metroMap.addStation("/setting/widget", SettingWidgetAy::class.java)
        metroMap.addStation("/setting/reminder", ReminderSettingAy::class.java)
        metroMap.addStation("/setting/lab", LabAy::class.java)
        // CalendarActMgrAy comes from ui.setting.lab.calendar, but its path starts with /calendar,
        // not /setting/lab.
        metroMap.addStation("/calendar/account/manager", CalendarActMgrAy::class.java)
        metroMap.addStation("/setting/about", AboutAppAy::class.java)
        metroMap.addStation("/setting", SettingAy::class.java)
        metroMap.addStation("/setting/theme", ThemeAy::class.java)
        // DevAy lives in ui.setting.dev but is reached at /app/dev.
        metroMap.addStation("/app/dev", DevAy::class.java)
        metroMap.addStation("/setting/festival", FestivalSettingAy::class.java)
        metroMap.addStation(
            "/setting/custom", CustomSettingAy::class.java
        )
        // The local and remote backup screens live under /backups, while their settings page stays
        // at /setting/backups, so callers use both prefixes.
        metroMap.addStation("/backups/local", LocalBackupsAy::class.java)
        metroMap.addStation("/setting/backups", BackupsSettingAy::class.java)
        metroMap.addStation("/backups/remote", RemoteBackupsAy::class.java)
        metroMap.addStation("/backups/remote/set", RemoteBackupsSetAy::class.java)

        metroMap.addStation("/day/calculator", DayCalculatorAy::class.java)
        metroMap.addStation("/day/archive", ArchiveAy::class.java)
        metroMap.addStation("/day/nolabel", NoLabelDayAy::class.java)
        metroMap.addStation("/day/modify", DayModifyAy::class.java)
        metroMap.addStation("/setting/widget/day/renreZaBar", RenreZaBarAy::class.java)
        metroMap.addStation("/day/search", SearchAy::class.java)
        metroMap.addStation("/day/big", BigDaysAy::class.java)
        metroMap.addStation("/day/addTag", DayAddTagAy::class.java)
        metroMap.addStation("/day/history", HistoryDayAy::class.java)
        // /day/history opens the detail class and /day/history/list opens the list class, so the
        // longer path is the list, not a child of the detail.
        metroMap.addStation("/day/history/list", HistoryDayListAy::class.java)
        metroMap.addStation("/day/preview", DayPreviewAy::class.java)
        metroMap.addStation("/day/festival", FestivalDayAy::class.java)
        // Festival screens are split: this hide screen is /day/festival/hide, while
        // FestivalSettingAy sits at /setting/festival.
        metroMap.addStation("/day/festival/hide", FestivalDayHideAy::class.java)
        // This is the only path here that uses a hyphen; the others join words in camel case, such
        // as /day/addTag.
        metroMap.addStation("/day/trash-bin", TrashBinAy::class.java)

        metroMap.addStation("/main", MainAy::class.java)
        metroMap.addStation("/tag/modify", TagModifyAy::class.java)
        
        // Services
        metroMap.addStation("/service/widget", CountDownService::class.java)
        // Service keys do not echo their class names: CountDownService is /service/widget and
        // NotificationDayService is /service/dayShow.
        metroMap.addStation("/service/dayShow", NotificationDayService::class.java)
        metroMap.addStation("/service/sync", SyncDataService::class.java)
        metroMap.addStation("/service/calendarInit", CalendarInitService::class.java)

        // Widget Configs
        metroMap.addStation("/setting/widget/datetime", DateTimeConfigAy::class.java)
        // Most widget config classes sit under /setting/widget, but SingleDayConfigAy uses
        // /widget/single/config instead.
        metroMap.addStation("/widget/single/config", SingleDayConfigAy::class.java)
        metroMap.addStation("/setting/widget/day/list/simple", ListWidgetConfigAy::class.java)
        metroMap.addStation("/setting/widget/day/365", Day365ConfigAy::class.java)
    }

}
