package com.torvinor.remember.service

import app.main.UserSession
import app.repository.Repositories
import app.repository.RepositoryProviderImpl
import com.torvinor.remember.ui.user.idleUntil
import com.torvinor.remember.ui.user.signIn
import com.torvinor.repository.entity.dto.DayDTO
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
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class SyncDataServiceTest {
    private val server = ApiServer().start()
    private val days = Repositories.instance.getDayDao()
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
        days.saveDay(DayDTO(id = "made-here", title = "Wedding", uid = uid, target_time = "2030-06-01T00:00:00.000Z"))
        remoteDays.addDay(DayTO(id = "made-elsewhere", title = "Exam", uid = uid, target_time = "2031-01-01T00:00:00.000Z"))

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
        assertEquals(1, homeReloads.get())

        assertTrue(shadowOf(service).isStoppedBySelf)
        assertEquals(setOf("made-here", "made-elsewhere"), remoteDays.getAllDays().result!!.map { it.id }.toSet())
        val local = days.getDaysByDate(uid).result!!
        assertEquals(setOf("made-here", "made-elsewhere"), local.map { it.id }.toSet())
        assertTrue(local.all { it.sync })
    }
}
