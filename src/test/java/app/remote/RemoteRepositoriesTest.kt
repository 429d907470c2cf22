/*
 * Runs the app's remote repositories over real HTTP against an ApiServer started in the test
 * process. It checks round trips for days, tags, day-tag links, user info, an image upload and
 * cookies, and how failures become the messages screens show. @Before points the app's base URL
 * and upload host at the server through system properties, and @After stops the server and clears
 * them. Most tests sign in first with a random e-mail, which gives a new user, so their lists
 * start empty.
 */
package app.remote

import app.error.ErrorMapper
import app.main.UserSession
import app.network.client.CookieStoreHolder
import app.network.client.OkHttpClientFactory
import app.qiniu.QiNiuUploader
import app.repository.RepositoryProviderImpl
import app.ui.BaseApp
import com.torvinor.repository.R
import com.torvinor.repository.entity.dto.AuthDTO
import com.torvinor.repository.entity.to.DayTO
import com.torvinor.repository.entity.to.RelationDayTagTO
import com.torvinor.repository.entity.to.TagTO
import com.torvinor.repository.entity.to.UserInfoTO
import kotlinx.coroutines.runBlocking
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ApiServer
import java.io.File
import java.net.ServerSocket
import java.net.URL
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class RemoteRepositoriesTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own freshly started
     * server.
     */
    private val server = ApiServer().start()
    private val remote = RepositoryProviderImpl.instance

    @Before
    fun pointTheAppAtTheServer() {
        System.setProperty("api.base.url", server.url)
        // URL.authority is host and port only, with no scheme or path, as the upload host takes
        // it.
        System.setProperty("qiniu.up.host", URL(server.url).authority)
    }

    @After
    fun stopTheServer() {
        server.stop()
        System.clearProperty("api.base.url")
        System.clearProperty("qiniu.up.host")
    }

    /** Signs in as the app does (e-mail and code, token saved in the session) and gives the user's id. */
    private fun signIn(email: String = "${UUID.randomUUID()}@example.com"): String = runBlocking {
        // The login's token is saved first, because getUserInfo must be authorised to answer with
        // this user's id.
        UserSession.saveToken(AuthDTO(remote.getUserApi().loginByEmail(email, "123456").result!!))
        remote.getUserApi().getUserInfo().result!!.id
    }

    /**
     * Runs the block and takes the exception it has to throw, so the !! fails the test if the
     * block succeeds. ErrorMapper turns that exception into the status and message a screen would
     * show.
     */
    private fun error(block: suspend () -> Unit) = ErrorMapper.toErrorResponse(runCatching { runBlocking { block() } }.exceptionOrNull()!!)

    @Test
    fun aDayAddedThroughDayApiComesBackFromTheListOfTheSameUser() = runBlocking {
        val uid = signIn()
        remote.getDayApi().addDay(DayTO(id = "d1", title = "Wedding", uid = uid, target_time = "2030-06-01T00:00:00.000Z"))
        // The user is new, so the list holds only the day just added.
        val days = remote.getDayApi().getAllDays().result!!
        assertEquals(listOf("d1"), days.map { it.id })
        assertEquals("Wedding", days[0].title)
        assertEquals(uid, days[0].uid)
    }

    @Test
    fun aTagAndItsDayLinkComeBackFromTheirLists() = runBlocking {
        val uid = signIn()
        remote.getTagApi().addTag(TagTO(id = "t1", name = "Family", uid = uid))
        assertEquals(listOf("Family"), remote.getTagApi().getAllTags().result!!.map { it.name })
        // No day d1 exists for this user, yet the test expects the link to be stored and listed
        // all the same.
        remote.getDayTagApi().addDayTag(RelationDayTagTO(uid, "d1", "t1"))
        assertEquals(listOf("d1"), remote.getDayTagApi().getDayTagsByTag("t1").result!!.map { it.did })
        assertEquals(listOf("t1"), remote.getDayTagApi().getAllDayTags().result!!.map { it.tid })
    }

    @Test
    fun aNicknameSetThroughUserApiComesBackInTheUserInfo() = runBlocking {
        // A fixed e-mail is used here so that the e-mail in the returned user info can be
        // compared.
        signIn("ann@example.com")
        remote.getUserApi().updateUserInfo(UserInfoTO(nickname = "Ann"))
        val user = remote.getUserApi().getUserInfo().result!!
        assertEquals("Ann", user.nickname)
        assertEquals("ann@example.com", user.email)
    }

    @Test
    fun anUploadedImageIsServedBackAtItsUrl() = runBlocking {
        signIn()
        // it.toByte() wraps, so the 2048 bytes run 0…127, −128…127 and then repeat. Any change in
        // the content or length fails the byte comparison below.
        val image = File.createTempFile("avatar", ".png").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val url = QiNiuUploader.upload(image.path)
        // The uploaded file's name is the last part of the URL it is served at.
        assertTrue(url.endsWith(image.name))
        // The file is fetched with a plain URL read, carrying no session, and must come back with
        // the same bytes.
        assertArrayEquals(image.readBytes(), URL(url).readBytes())
    }

    @Test
    fun aSessionCookieThatTheClientsKeepIsGivenToTheWebView() {
        val url = server.url.toHttpUrl()
        val cookie = Cookie.Builder().name("session").value("abc").domain(url.host).build()
        // The cookie goes into the jar of a client from createClient(true) as if a response from
        // the server's URL had set it. The test expects it to reach the shared CookieStoreHolder
        // store, kept under the host.
        OkHttpClientFactory.createClient(true).build().cookieJar.saveFromResponse(url, listOf(cookie))
        assertEquals("abc", CookieStoreHolder.instance.cookieStore.cookieMap[url.host]!!.values.single().value)
    }

    @Test
    fun failuresBecomeTheMessagesTheScreensShow() {
        val app = BaseApp.app
        // each user sees only their own days; a token the server doesn't know is expired
        signIn()
        // The first user adds a day that has no uid set.
        runBlocking { remote.getDayApi().addDay(DayTO(id = "mine")) }
        signIn()
        // Signing in again switches the token to a new user, who sees none of the first user's
        // days.
        assertTrue(runBlocking { remote.getDayApi().getAllDays() }.result!!.isEmpty())
        UserSession.saveToken(AuthDTO("unknown"))
        // A token the server doesn't know gives 401, which ErrorMapper turns into the app's
        // token-expired string.
        val expired = error { remote.getDayApi().getAllDays() }
        assertEquals(401, expired.status)
        assertEquals(app.getString(R.string.error_handler_token_expire), expired.message)
        // a refused licence shows the server's message
        signIn()
        // The server refuses this licence with 400, and its own message reaches the result
        // unchanged.
        val refused = error { remote.getVipApi().getLicence("ABCD") }
        assertEquals(400, refused.status)
        assertEquals("This licence is not valid", refused.message)
        // no server at all
        System.setProperty("api.base.url", "http://${URL(server.url).host}:${ServerSocket(0).use { it.localPort }}/")
        // ServerSocket(0) takes a free port and closes it at once, so nothing listens there and
        // the connection fails. The test relies on the changed property being read on this call
        // without rebuilding remote.
        assertEquals(app.getString(R.string.error_handler_network_connection_exception), error { remote.getAppApi().getVersionInfo() }.message)
    }
}
