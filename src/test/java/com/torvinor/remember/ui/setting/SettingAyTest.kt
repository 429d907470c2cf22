/*
 * Tests SettingAy rows in Robolectric: routing through MetroMap stations, the language dialog and
 * how it relabels the settings and home screens, cache clearing, and the channel and group rows
 * backed by a local ApiServer. Clicks go through tap, which idles the main looper afterwards, so
 * the work the click posted has run before results are read. The language tests clear
 * ActivityStack and use its newest SettingAy and Main3Ay, because picking a language recreates
 * screens. closeHome runs AppStart.close after each test.
 */
package com.torvinor.remember.ui.setting

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.main.ActivityStack
import app.repository.Repositories
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.checkItem
import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.countdownday.R
import com.torvinor.metro.MetroMap
import com.torvinor.remember.ui.main3.Main3Ay
import com.torvinor.remember.ui.security.lockset.LockSetAy
import com.torvinor.remember.ui.setting.theme.ThemeAy
import com.torvinor.remember.ui.splash.AppStart
import com.torvinor.remember.ui.user.idleUntil
import com.torvinor.repository.entity.dto.AppSharePreDTO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ApiServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingAyTest {

    @After
    fun closeHome() = AppStart.close()

    private fun open(): SettingAy = Robolectric.buildActivity(SettingAy::class.java).setup().get()

    private fun SettingAy.tap(id: Int) {
        findViewById<View>(id).performClick()
        // Idling runs what the click posted, such as a started activity or a shown dialog.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aRowOpensItsPageAndTheGestureSwitchOpensTheLockScreenToSetOne() {
        // Registers the routes the rows use before the page opens, so the recorded intents name
        // these classes.
        MetroMap.addStation("/setting/theme", ThemeAy::class.java)
        MetroMap.addStation("/security/lock", LockSetAy::class.java)
        // An empty gestureLock means the switch leads to setting a pattern.
        Repositories.instance.getSettingsDao().editAppShare { gestureLock = "" }
        val page = open()

        page.tap(R.id.tvThemeSetting)
        assertEquals(ThemeAy::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        page.tap(R.id.switchGestureLock)
        // The lock screen is started for a result, so it is read from the for-result queue.
        val lock = shadowOf(page).nextStartedActivityForResult
        assertEquals(LockSetAy::class.java.name, lock.intent.component!!.className)
        // Mode 0 is the set-a-pattern mode; -1 would mean the extra is missing.
        assertEquals(0, lock.intent.getIntExtra("mode", -1))
    }

    @Test
    fun aLanguagePickedIsSavedAndShown() {
        // recreateAll reaches every activity in the stack, and those of earlier tests outlive them in this process.
        ActivityStack.activities.clear()
        val settings = Repositories.instance.getSettingsDao()
        settings.editAppShare { languageType = 0 }
        val page = open()

        page.tap(R.id.linLanguage)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // checkItem(3) picks the fourth entry. The stored value goes through
        // languageTypeShow2OriginCode, so what is kept is the mapped code and not the list index.
        dialog.checkItem(3)
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(AppSharePreDTO.languageTypeShow2OriginCode(3), settings.loadAppShare().languageType)
        assertEquals(page.getString(R.string.module_setting_language_english), page.findViewById<TextView>(R.id.tvLanguageValue).text.toString())
    }

    @Test
    fun clearingTheCacheEmptiesItAndShowsNothingLeft() {
        val page = open()
        // 8192 bytes, so the cache is not empty before the clear.
        val leftover = File(page.cacheDir, "leftover").apply { writeText("x".repeat(8192)) }

        page.tap(R.id.linClearCache)

        assertFalse(leftover.exists())
        // The size label reads "0K" once nothing is left.
        assertEquals("0K", page.findViewById<TextView>(R.id.tvClearCacheValue).text.toString())
    }

    @Test
    fun theWechatChannelIsCopiedAndTheQqGroupsOfTheServerAreOfferedToJoin() {
        // A local ApiServer whose url reaches the app through the api.base.url system property.
        // The finally block stops it and clears the property, so later tests do not use it.
        val server = ApiServer().start()
        System.setProperty("api.base.url", server.url)
        try {
            val page = open()
            page.tap(R.id.linWXChannel)
            val clipboard = page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Tapping the channel row puts the channel id on the clipboard as the first clip item.
            assertEquals("example_channel", clipboard.primaryClip!!.getItemAt(0).text.toString())

            page.tap(R.id.tvQQGroup)
            // The groups come from the server, so idleUntil is given the menu dialog showing.
            idleUntil { ShadowDialog.getLatestDialog() is BottomMenusDialog }
            val menu = ShadowDialog.getLatestDialog() as BottomMenusDialog
            assertEquals(listOf("Countdown Days users"), menu.menus.map { it.title })
            // Invokes the menu's listener directly with the first entry instead of clicking its
            // row.
            menu.itemClickListener!!.invoke(menu.menus[0], 0)
            assertTrue(shadowOf(page).nextStartedActivity.dataString!!.contains("countdown-days-users"))
        } finally {
            server.stop()
            System.clearProperty("api.base.url")
        }
    }

    @Test
    fun theChineseChoicesShowTheSettingsAndHomeScreensInTheirScriptAndEnglishComesBack() {
        ActivityStack.activities.clear()
        Repositories.instance.getSettingsDao().editAppShare { languageType = 0 }
        // Starts home first and then opens settings on top, so both screens are in the stack when
        // the language changes.
        AppStart.start()
        open()

        // picks the language's row entry, then reads the recreated screens' language row, home's tag title and a layout text of each
        fun pick(which: Int): List<String> {
            // last() is the newest SettingAy, since each pick recreates the screens.
            ActivityStack.activities.filterIsInstance<SettingAy>().last().tap(R.id.linLanguage)
            val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
            dialog.checkItem(which)
            dialog.getActionButton(WhichButton.POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return listOf(
                ActivityStack.activities.filterIsInstance<SettingAy>().last().findViewById<TextView>(R.id.tvLanguageValue).text.toString(),
                ActivityStack.activities.filterIsInstance<Main3Ay>().last().findViewById<TextView>(R.id.tvTag).text.toString(),
                ActivityStack.activities.filterIsInstance<SettingAy>().last().findViewById<TextView>(R.id.tvFestival).text.toString(),
                ActivityStack.activities.filterIsInstance<Main3Ay>().last().findViewById<TextView>(R.id.tvCalculator).text.toString()
            )
        }
        // Entries 1 and 2 give the two Chinese scripts and entry 3 gives English. Each list holds,
        // in order, settings' language value, home's tag title, and one layout text from each
        // screen.
        assertEquals(listOf("简体中文", "全部", "节日", "计算器"), pick(1))
        assertEquals(listOf("繁體中文", "全部", "節日", "計算機"), pick(2))
        assertEquals(listOf("English", "All", "Festivals", "Calculator"), pick(3))
    }

    @Test
    fun homesFestivalNamesFollowTheLanguagePicked() {
        ActivityStack.activities.clear()
        // Festivals are listed with sortType 0 and up to 100 recent holidays, so the Christmas
        // entry is among home's titles.
        Repositories.instance.getSettingsDao().editAppShare { languageType = 0; sortType = 0; showRecentHolidayNum = 100 }
        val titles = { ActivityStack.activities.filterIsInstance<Main3Ay>().last().getCurrentAdapter().dataList.map { it.entity.title } }
        // Home must list a title starting with "Christmas " before the language changes.
        AppStart.start { titles().any { it.startsWith("Christmas ") } }

        open().tap(R.id.linLanguage)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.checkItem(1)
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        // settle is given the recreated home listing the festival under its localized name.
        AppStart.settle { titles().any { it.startsWith("圣诞节 ") } }

        assertTrue(titles().any { it.startsWith("圣诞节 ") })
        // The English name must be gone, so the festival is renamed and not listed under both
        // names.
        assertFalse(titles().any { it.startsWith("Christmas ") })
    }
}
