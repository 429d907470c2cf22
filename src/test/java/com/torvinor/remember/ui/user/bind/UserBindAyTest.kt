/*
 * Runs UserBindAy against the ApiServer. A user signed in by WeChat sees the email row as unbound,
 * and its click opens LoginAy in BIND mode, whose sign-in sets the session's email. A user signed
 * in by email sees the row as bound, and after the dialog is confirmed it is unbound with an empty
 * email. The row's hint is what the tests wait on, since the page fills it only after its network
 * answer.
 */
package com.torvinor.remember.ui.user.bind

import android.app.Activity
import android.view.View
import android.widget.EditText
import app.main.UserSession
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.torvinor.countdownday.R
import com.torvinor.metro.MetroMap
import com.torvinor.remember.ui.user.idleUntil
import com.torvinor.remember.ui.user.login.LoginAy
import com.torvinor.remember.ui.user.login.LoginVm
import com.torvinor.remember.ui.user.signIn
import com.torvinor.remember.views.UserInfoItemView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ApiServer

@RunWith(RobolectricTestRunner::class)
class UserBindAyTest {
    private val server = ApiServer().start()

    @Before
    fun pointTheAppAtTheServer() {
        // Set before any page is built, so the app's calls go to this server.
        System.setProperty("api.base.url", server.url)
        // The route that the email row's click resolves to LoginAy.
        MetroMap.addStation("/account/login", LoginAy::class.java)
    }

    @After
    fun stopTheServer() {
        server.stop()
        System.clearProperty("api.base.url")
    }

    private fun UserBindAy.emailRow() = findViewById<UserInfoItemView>(R.id.uivEmail)

    @Test
    fun theUnboundEmailRowBindsAnEmailThroughTheLoginPageInBindMode() {
        // null signs in with the WeChat code, so the account starts with no email.
        signIn(null)
        val bindPage = Robolectric.buildActivity(UserBindAy::class.java).setup().get()
        // The unbound hint shows the page has received its user data.
        idleUntil { bindPage.emailRow().hint == bindPage.getString(R.string.module_userinfo_unbind) }
        bindPage.emailRow().performClick()

        val started = shadowOf(bindPage).nextStartedActivity
        assertEquals(LoginAy::class.java.name, started.component!!.className)
        // The mode travels as a serializable extra under the key type.
        assertEquals(LoginVm.Mode.BIND, started.getSerializableExtra("type"))
        val login = Robolectric.buildActivity(LoginAy::class.java, started).setup().get()
        // The login button's text shows that the bind mode was applied.
        assertEquals(bindPage.getString(R.string.module_logIn_bind), login.findViewById<android.widget.TextView>(R.id.btn_login).text)
        login.findViewById<EditText>(R.id.et_mail).setText("bob@example.com")
        // 123456 is the same code that signIn uses for its e-mail sign-in.
        login.findViewById<EditText>(R.id.et_code).setText("123456")
        login.findViewById<View>(R.id.btn_login).performClick()
        // The page closes once binding is done, and only then are the result and the session read.
        idleUntil { login.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("bob@example.com", UserSession.currentUser()!!.email)
    }

    @Test
    fun aBoundEmailIsUnboundOnceTheDialogIsConfirmed() {
        // Signing in by email gives an account whose row starts as bound.
        signIn("ann@example.com")
        val bindPage = Robolectric.buildActivity(UserBindAy::class.java).setup().get()
        idleUntil { bindPage.emailRow().hint == bindPage.getString(R.string.module_userinfo_binded) }
        // The click opens a MaterialDialog, and its positive button confirms the unbind.
        bindPage.emailRow().performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // Waits for the hint to turn back to unbound, which follows the server's answer.
        idleUntil { bindPage.emailRow().hint == bindPage.getString(R.string.module_userinfo_unbind) }

        assertEquals(bindPage.getString(R.string.module_userinfo_unbind), bindPage.emailRow().hint)
        // An unbound email is kept as an empty string, not null.
        assertEquals("", UserSession.currentUser()!!.email)
    }
}
