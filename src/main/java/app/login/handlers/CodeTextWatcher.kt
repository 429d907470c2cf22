/*
 * Watches the login screen's code field through LoginAy's tilCode layout; only the after-change
 * hook acts, and it runs after every edit.
 */
package app.login.handlers

import android.text.Editable
import android.text.TextWatcher
import com.torvinor.remember.ui.user.login.LoginAy
import kotlinx.android.synthetic.main.activity_login.*

/**
 * Typing in the code field clears the error shown on it.
 */
class CodeTextWatcher(private val activity: LoginAy) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Turning the error off hides its message until the activity sets an error again.
        activity.tilCode.isErrorEnabled = false
    }
}
