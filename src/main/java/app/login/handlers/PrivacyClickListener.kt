/*
 * Opens the privacy policy through the Metro route "/app/web", passing a localized title and the
 * policy document URL as extras.
 */
package app.login.handlers

import android.view.View
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.user.login.LoginAy

// 隐私政策点击事件
class PrivacyClickListener (private val activity: LoginAy): (View) -> Unit {

	override fun invoke(view: View) {
		Metro.with(activity)
				.path("/app/web")
				.put("title", activity.getString(R.string.module_privacy_policy))
				.put("url", "https://www.docs-site.example/remember/privacyPolicyMD")
				.go()
	}

}
