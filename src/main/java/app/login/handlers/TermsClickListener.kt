/*
 * Opens the terms of use through the Metro route "/app/web", passing a localized title and the
 * document URL as extras.
 */
package app.login.handlers

import android.view.View
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.user.login.LoginAy

class TermsClickListener (private val activity: LoginAy): (View) -> Unit {
	override fun invoke(view: View) {
		Metro.with(activity)
				.path("/app/web")
				.put("title", activity.getString(R.string.module_terms_of_user))
				.put("url", "https://www.docs-site.example/remember/termOfUserMD")
				.go()
	}
}
