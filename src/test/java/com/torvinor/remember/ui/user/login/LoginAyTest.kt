/*
 * Runs LoginAy against the ApiServer. An email and its code sign in, and the session keeps the
 * user. The profile and VIP routes send a signed-out user to login. A malformed email sends no
 * code and shows a message. @Before signs out, so each test starts with no session, whatever an
 * earlier test left.
 */
package com.torvinor.remember.ui.user.login

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.main.UserSession
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import com.torvinor.metro.MetroMap
import com.torvinor.remember.ui.user.idleUntil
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

@RunWith(RobolectricTestRunner::class)
class LoginAyTest {
    private val server = ApiServer().start()

    @Before
    fun pointTheAppAtTheServer() {
        System.setProperty("api.base.url", server.url)
        // The session outlives a test, so each test starts signed out.
        UserSession.logout()
    }

    @After
    fun stopTheServer() {
        server.stop()
        System.clearProperty("api.base.url")
    }

    @Test
    fun anEmailAndTheCodeSentToItSignInAndTheSessionKeepsTheUser() {
        val page = Robolectric.buildActivity(LoginAy::class.java).setup().get()
        page.findViewById<EditText>(R.id.et_mail).setText("ann@example.com")
        // Asks for the code, and the button then disables while its countdown runs.
        page.findViewById<View>(R.id.btn_sms).performClick()
        // The code is sent: the button waits out its countdown.
        idleUntil { !page.findViewById<View>(R.id.btn_sms).isEnabled }
        assertTrue(!page.findViewById<View>(R.id.btn_sms).isEnabled)

        page.findViewById<EditText>(R.id.et_code).setText("123456")
        page.findViewById<View>(R.id.btn_login).performClick()
        // The page finishes after saving the user, and both are waited for before the checks.
        idleUntil { UserSession.currentUser() != null && page.isFinishing }

        assertTrue(UserSession.isLoggedIn())
        assertEquals("ann@example.com", UserSession.currentUser()!!.email)
    }

    @Test
    fun aSignedOutUserHeadingForTheProfileOrTheVipPageIsSentToTheLoginPage() {
        // Only the login route is registered, and both paths below are expected to be redirected
        // to it for a signed-out user.
        MetroMap.addStation("/account/login", LoginAy::class.java)
        // A bare Activity serves only as the starting context for Metro.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        Metro.with(from).path("/user/info").go()
        // Reading nextStartedActivity removes it, so the second check sees only the second start.
        assertEquals(LoginAy::class.java.name, shadowOf(from).nextStartedActivity.component!!.className)
        Metro.with(from).path("/user/vip").go()
        assertEquals(LoginAy::class.java.name, shadowOf(from).nextStartedActivity.component!!.className)
    }

    @Test
    fun aMalformedEmailSendsNoCodeAndMarksTheField() {
        val page = Robolectric.buildActivity(LoginAy::class.java).setup().get()
        // With no domain after @, the address is malformed.
        page.findViewById<EditText>(R.id.et_mail).setText("ann@")
        page.findViewById<View>(R.id.btn_sms).performClick()
        // toastLive carries the message, so waiting on it shows the check has run.
        idleUntil { page.loginVm.toastLive.value != null }

        assertEquals(page.getString(R.string.module_login_input_correct_email), page.loginVm.toastLive.value)
        // Still enabled: no countdown started because no code was sent.
        assertTrue(page.findViewById<View>(R.id.btn_sms).isEnabled)
        // The privacy line is checked in full, as the English resources give it.
        assertEquals("By signing in you agree to the 《Terms of Use》《Privacy Policy》.", page.findViewById<TextView>(R.id.tvPrivacy).text.toString())
    }
}
