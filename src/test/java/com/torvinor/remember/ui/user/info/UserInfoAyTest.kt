/*
 * Runs UserInfoAy against the ApiServer. A nickname entered in the page's dialog must reach the
 * server and show on the page. A cloud sync switch that the server refuses must leave the
 * session's value as it was. The second test moves the base url mid-test to a new server that
 * knows no sign-in, so the page's next call is refused.
 */
package com.torvinor.remember.ui.user.info

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.main.UserSession
import app.repository.RepositoryProviderImpl
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.idleUntil
import com.torvinor.remember.ui.user.signIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.ApiServer

@RunWith(RobolectricTestRunner::class)
class UserInfoAyTest {
    private val server = ApiServer().start()

    @Before
    fun pointTheAppAtTheServer() {
        System.setProperty("api.base.url", server.url)
    }

    @After
    fun stopTheServer() {
        server.stop()
        System.clearProperty("api.base.url")
    }

    /**
     * Finds the first EditText depth first, since the dialog's input may lie nested in its view.
     * The sequence stops at the first match.
     */
    private fun View.editText(): EditText? = when (this) {
        is EditText -> this
        is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).editText() }.firstOrNull()
        else -> null
    }

    @Test
    fun aNicknameTypedIntoTheDialogIsSavedOnTheServerAndShown() {
        signIn("ann@example.com")
        val page = Robolectric.buildActivity(UserInfoAy::class.java).setup().get()
        page.findViewById<View>(R.id.uivNickName).performClick()
        // The dialog may show on a later turn, so the looper runs until one exists.
        idleUntil { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.view.editText()!!.setText("Ann")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        // Both the session and the text on screen must show the name, since waiting on one alone
        // could assert before the other updates.
        idleUntil { UserSession.currentUser()?.nickname == "Ann" && page.findViewById<TextView>(R.id.tvNickName).text == "Ann" }

        assertEquals("Ann", page.findViewById<TextView>(R.id.tvNickName).text.toString())
        // Asks the server directly, so a value kept only locally does not pass.
        assertEquals("Ann", runBlocking { RepositoryProviderImpl.instance.getUserApi().getUserInfo().result!!.nickname })
    }

    @Test
    fun aCloudSyncChangeThatTheServerRefusesLeavesTheStoredChoice() {
        signIn("bob@example.com")
        val page = Robolectric.buildActivity(UserInfoAy::class.java).setup().get()
        // Read before the toggle, so it can be compared after the refusal.
        val before = UserSession.currentUser()!!.cloudsync
        // a server that knows no sign-in refuses the session's token
        val stranger = ApiServer().start()
        // The page is already open, and from here its calls are expected to reach the stranger
        // server.
        System.setProperty("api.base.url", stranger.url)

        page.findViewById<SwitchCompat>(R.id.switchCloudSync).toggle()
        // An error message from the view model marks that the refusal was handled.
        idleUntil { page.viewModel.errorMessage.value != null }
        // Stopped here, since @After stops only the first server.
        stranger.stop()

        assertEquals(before, UserSession.currentUser()!!.cloudsync)
    }
}
