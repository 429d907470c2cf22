/*
 * Robolectric tests of the local store through the DAOs that Repositories.instance hands out:
 * days, tags, day–tag relations, settings and the user session. Each test creates days and tags
 * under its own random uid and writes them. It then moves days between the list, the trash and the
 * archive with DAO calls and checks what each query returns. Results carry a status, where 200
 * marks an accepted call and 400 a rejected one, along with a result that the tests unwrap with
 * !!.
 */
package app.data.local

import app.main.UserSession
import app.repository.Repositories
import com.torvinor.repository.entity.dto.AuthDTO
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.TagDTO
import com.torvinor.repository.entity.dto.UserInfoDTO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class LocalStoreTest {
    // The DAOs live for the whole process, like the store they read, so each test keeps to a user of its own.
    private val uid = UUID.randomUUID().toString()
    /**
     * These are getters, so each use asks Repositories.instance afresh.
     */
    private val days get() = Repositories.instance.getDayDao()
    private val tags get() = Repositories.instance.getTagDao()
    private val relations get() = Repositories.instance.getDayTagDao()
    private val settings get() = Repositories.instance.getSettingsDao()

    /**
     * Target dates are given as midnight UTC ISO text, and each day gets a fresh random id.
     */
    private fun day(title: String, date: String = "2030-01-01") =
        DayDTO(id = UUID.randomUUID().toString(), title = title, uid = uid, target_time = "${date}T00:00:00.000Z")

    private fun tag(name: String) = TagDTO(id = UUID.randomUUID().toString(), name = name, uid = uid)

    @Test
    fun aDayATagAndTheirRelationAreStoredAndReadBack() = runBlocking {
        val wedding = day("Wedding")
        val family = tag("Family")
        days.saveDay(wedding)
        tags.insertTag(family)
        // 200 means the relation was added.
        assertEquals(200, relations.addDayTag(uid, wedding.id, family.id, false).status)
        // the same relation is kept once
        assertEquals(400, relations.addDayTag(uid, wedding.id, family.id, false).status)

        // !! makes a missing result fail the test at once.
        val stored = days.getDayVoById(wedding.id).result!!
        assertEquals("Wedding", stored.entity.title)
        assertEquals(listOf("Family"), stored.tags.map { it.name })
        // getTagsOfDay returns the user's relation rows; here there is one, whose did is the day's
        // id.
        assertEquals(listOf(wedding.id), relations.getTagsOfDay(uid).map { it.did })
    }

    @Test
    fun trashAndArchiveMoveADayOutOfTheListsAndBack() = runBlocking {
        val exam = day("Exam").apply { show_notification = true }
        days.saveDay(exam)

        days.getDayDetail(exam.id) // to the trash
        // A trashed day shows in getDaysWithTitle and drops out of getDaysByTagSearch.
        assertEquals(listOf(exam.id), days.getDaysWithTitle(uid).result!!.map { it.id })
        assertTrue(days.getDaysByTagSearch(uid).result!!.isEmpty())
        // Restoring takes the day out of the trash, so the trash query is empty again.
        days.restoreDay(exam.id)
        assertTrue(days.getDaysWithTitle(uid).result!!.isEmpty())

        days.getDayById(exam.id) // archived
        // getDayPage lists archived days and getDayVos lists active ones; the day moves between
        // them.
        assertEquals(listOf(exam.id), days.getDayPage(0, 10, uid).result!!.map { it.entity.id })
        assertTrue(days.getDayVos(uid).isEmpty())
        days.getDayByIdAlt(exam.id) // back from the archive
        assertTrue(days.getDayPage(0, 10, uid).result!!.isEmpty())
        assertEquals(listOf(exam.id), days.getDayVos(uid).map { it.entity.id })

        // single() also asserts that the day is there exactly once.
        val back = days.getDaysByDate(uid).result!!.single()
        // each move is an edit for the next sync; archiving switched the notification off for good
        assertEquals(5, back.modify_num)
        assertFalse(back.show_notification)
        // An unknown id is rejected with status 400 rather than an exception.
        assertEquals(400, days.getDayDetail("no such day").status)
    }

    @Test
    fun deletingForGoodTakesTheRelationsAlong() = runBlocking {
        val a = day("A")
        val b = day("B")
        val work = tag("Work")
        days.saveDay(a)
        days.saveDay(b)
        tags.insertTag(work)
        relations.addDayTag(uid, a.id, work.id, false)
        relations.addDayTag(uid, b.id, work.id, false)

        days.updateDay(a) // deletes the day
        // Only day b's relation to the tag remains.
        assertEquals(listOf(b.id), relations.getDayTagsByDayAndTag(uid, work.id).map { it.did })
        tags.saveTag(work) // deletes the tag
        // Deleting the tag removes its relations and the tag itself but leaves day b in place.
        assertTrue(relations.getDayTagsByTag(uid).isEmpty())
        assertTrue(tags.getTagsByName(uid).isEmpty())
        assertEquals(listOf(b.id), days.getDaysByDate(uid).result!!.map { it.id })
    }

    @Test
    fun pagesFollowTheTargetDateWithoutOverlapping() = runBlocking {
        // Days are saved in reverse date order and archived at once, so the pages must be sorted
        // by target date, not by insertion order.
        for (n in 5 downTo 1) {
            val d = day("d$n", "2030-01-0$n")
            days.saveDay(d)
            days.getDayById(d.id)
        }
        // Five days in pages of 2 split as 2, 2 and 1, with no day repeated.
        val archive = (0..2).map { page -> days.getDayPage(page, 2, uid).result!!.map { it.entity.title } }
        assertEquals(listOf(listOf("d1", "d2"), listOf("d3", "d4"), listOf("d5")), archive)

        val trip = tag("Trip")
        tags.insertTag(trip)
        // Three days under the tag, of which only the second has isremind set.
        listOf("Rome flight", "Rome hotel", "Paris").forEachIndexed { i, title ->
            val d = day(title, "2031-01-0${i + 1}").apply { isremind = i == 1 }
            days.saveDay(d)
            relations.addDayTag(uid, d.id, trip.id, false)
        }
        // This day matches the text but has no tag, so the tag-filtered search must leave it out;
        // Paris has the tag but not the text.
        days.saveDay(day("Rome, untagged"))
        // With a page size of 1, each page holds the next match in date order.
        val search = (0..1).map { page -> days.getPagedDays(page, 1, "Rome", uid, trip.id, false).result!!.map { it.entity.title } }
        assertEquals(listOf(listOf("Rome flight"), listOf("Rome hotel")), search)
        // Passing true with no tag lists only the day with isremind set.
        assertEquals(listOf("Rome hotel"), days.getDayPageSync(0, 20, uid, null, true).result!!.map { it.entity.title })
    }

    @Test
    fun theHomeListOfALabelPagesWithoutRepeatingDays() = runBlocking {
        val trip = tag("Trip")
        tags.insertTag(trip)
        listOf("Flight", "Hotel", "Museum").forEachIndexed { i, title ->
            val d = day(title, "2031-02-0${i + 1}")
            days.saveDay(d)
            relations.addDayTag(uid, d.id, trip.id, false)
        }
        val pages = (0..1).map { page -> days.getDayPageSync(page, 2, uid, trip.id, false).result!!.map { it.entity.title } }
        // Three tagged days in pages of 2 give 2 and then 1, with none repeated.
        assertEquals(listOf(listOf("Flight", "Hotel"), listOf("Museum")), pages)
    }

    @Test
    fun settingsAreSavedAndReadBack() = runBlocking {
        // editAppShare takes a block that changes the settings, and the change is read back by
        // loadAppShare.
        settings.editAppShare { languageType = 2 }
        assertEquals(2, settings.loadAppShare().languageType)
        // No tag is selected at first, and saveSelectTag(null) clears the selection again.
        assertNull(settings.loadSelectTag())
        settings.saveSelectTag(tag("Family"))
        assertEquals("Family", settings.loadSelectTag()!!.name)
        settings.saveSelectTag(null)
        assertNull(settings.loadSelectTag())
        // editFestivalHide hands the block a set to add names to.
        settings.editFestivalHide { add("Christmas") }
        assertEquals(setOf("Christmas"), settings.loadFestivalHide())

        // a tag's list shows its archived days only when the setting says so
        val home = tag("Home")
        val moved = day("Moved in")
        tags.insertTag(home)
        days.saveDay(moved)
        relations.addDayTag(uid, moved.id, home.id, false)
        // Archives the day, which is tied to the tag.
        days.getDayById(moved.id)
        // With showArchivedDay off, the tag's list leaves the archived day out.
        assertTrue(days.getDayPageSync(0, 20, uid, home.id, false).result!!.isEmpty())
        settings.editAppShare { showArchivedDay = true }
        assertEquals(listOf(moved.id), days.getDayPageSync(0, 20, uid, home.id, false).result!!.map { it.entity.id })
    }

    @Test
    fun theSessionKnowsItsUserAndIsLoggedInByItsToken() {
        assertEquals("", UserSession.currentUserId())
        UserSession.saveUser(UserInfoDTO(id = "u1", home_bg_url = ""))
        assertEquals("u1", UserSession.currentUserId())
        // A saved user is not logged in without a token.
        assertFalse(UserSession.isLoggedIn())
        assertFalse(UserSession.isVip())
        UserSession.saveToken(AuthDTO("token"))
        assertTrue(UserSession.isLoggedIn())
        // updateUser changes the saved user, and the background and VIP checks read the updated
        // fields.
        UserSession.updateUser { home_bg_url = "https://example.org/bg.png"; vip = UserInfoDTO.VipDTO(valid = true) }
        assertTrue(UserSession.hasHomeBg())
        assertTrue(UserSession.isVip())
    }
}
