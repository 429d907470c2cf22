/*
 * Sets a TextView's text to the module_logIn_login string, looked up through the login activity on
 * each call.
 */
package app.login.handlers

import android.widget.TextView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.login.LoginAy

class LoginButtonTextSetter(private val loginAy: LoginAy) : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        textView.text = loginAy.getString(R.string.module_logIn_login)
    }
}
