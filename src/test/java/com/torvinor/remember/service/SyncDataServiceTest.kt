/*
 * Runs SyncDataService against an ApiServer started for each test instance; its url goes into the
 * api.base.url system property before each test and is removed afterwards. Each test seeds the
 * local store and the server, starts the service, and idles until the service stops itself. The
 * first test checks that days move both ways and that exactly one FRESH_HOME_PAGE_WITHOUT_SYNC
 * event is sent. The second checks that a pending delete task wins over the copy on the server.
 * The third calls checksDayTagRelation directly and checks that a day-label link not yet uploaded
 * survives.
 */
package com.torvinor.remember.service

import app.main.UserSession
import app.repository.Repositories
import app.repository.RepositoryProviderImpl
import com.torvinor.remember.ui.user.idleUntil
import com.torvinor.remember.ui.user.signIn
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.DeleteTaskDTO
import com.torvinor.repository.entity.dto.TagDTO
import com.torvinor.repository.entity.to.DayTO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer
import app.bus.BusEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class SyncDataServiceTest {
    private val server = ApiServer().start()
    private val days = Repositories.instance.getDayDao()
    /**
     * days reads and writes the local store, while remoteDays reaches the server through the app's
     * API layer; the asserts compare the two.
     */
    private val remoteDays = RepositoryProviderImpl.instance.getDayApi()

    @Before
    fun pointTheAppAtTheServer() {
        System.setProperty("api.base.url", server.url)
    }

    @After
    fun stopTheServer() {
        server.stop()
        System.clearProperty("api.base.url")
    }

    @Test
    fun aSyncUploadsTheDaysMadeHereAndDownloadsTheDaysMadeElsewhere() = runBlocking {
        signIn("ann@example.com")
        val uid = UserSession.currentUserId()
        // One day exists only locally and the other only on the server, so the sync has to move
        // one in each direction.
        days.saveDay(DayDTO(id = "made-here", title = "Wedding", uid = uid, target_time = "2030-06-01T00:00:00.000Z"))
        remoteDays.addDay(DayTO(id = "made-elsewhere", title = "Exam", uid = uid, target_time = "2031-01-01T00:00:00.000Z"))

        // An AtomicInteger is used because the event may be delivered on a thread other than the
        // test's.
        val homeReloads = AtomicInteger()
        val home = object {
            @Subscribe
            fun receiveEvent(event: BusEvent<Any>) {
                if (event.code == BusEvent.EventCode.FRESH_HOME_PAGE_WITHOUT_SYNC.code) homeReloads.incrementAndGet()
            }
        }
        EventBus.getDefault().register(home)
        val service = Robolectric.buildService(SyncDataService::class.java).create().get()
        idleUntil { shadowOf(service).isStoppedBySelf }
        EventBus.getDefault().unregister(home)
        // Exactly one home reload is expected; zero or a duplicate fails.
        assertEquals(1, homeReloads.get())

        assertTrue(shadowOf(service).isStoppedBySelf)
        assertEquals(setOf("made-here", "made-elsewhere"), remoteDays.getAllDays().result!!.map { it.id }.toSet())
        val local = days.getDaysByDate(uid).result!!
        assertEquals(setOf("made-here", "made-elsewhere"), local.map { it.id }.toSet())
        // Every local day, including the one downloaded from the server, has to end up with sync
        // set.
        assertTrue(local.all { it.sync })
    }

    @Test
    fun aDayDeletedHereWhileTheServerWasAwayStaysDeletedWhenNoOtherDayIsLeft() = runBlocking {
        signIn("bob@example.com")
        val uid = UserSession.currentUserId()
        remoteDays.addDay(DayTO(id = "deleted-here", title = "Exam", uid = uid, target_time = "2031-01-01T00:00:00.000Z"))
        // the day was deleted for good here and its remote delete waits as a task
        Repositories.instance.getDeleteTaskDao().countDeleteTasks("deleted-here", DeleteTaskDTO.Type.DAY.code)

        val service = Robolectric.buildService(SyncDataService::class.java).create().get()
        idleUntil { shadowOf(service).isStoppedBySelf }

        // Neither side may keep the day: the local copy stays gone and the server copy has been
        // deleted.
        assertTrue(days.getDaysByDate(uid).result!!.isEmpty())
        assertTrue(remoteDays.getAllDays().result!!.isEmpty())
    }

    @Test
    fun aLabelLinkNotUploadedYetIsKeptThoughTheServerLacksIt() = runBlocking {
        signIn("cy@example.com")
        val uid = UserSession.currentUserId()
        val relations = Repositories.instance.getDayTagDao()
        // The label is marked synced, while the link below is added with false as its last
        // argument; nothing of either is put on the server.
        val trip = TagDTO(id = UUID.randomUUID().toString(), name = "Trip", uid = uid, sync = true)
        Repositories.instance.getTagDao().insertTag(trip)
        relations.addDayTag(uid, "flight", trip.id, false)

        // The service is built without create(), so only checksDayTagRelation runs and no full
        // sync starts.
        Robolectric.buildService(SyncDataService::class.java).get().checksDayTagRelation()

        // The link to day "flight" must still be in the store after the check.
        assertEquals(listOf("flight"), relations.getDayTagsByDayAndTag(uid, trip.id).map { it.did })
    }
}
