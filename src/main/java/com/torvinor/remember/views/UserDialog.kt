/*
 * Shows a dialog pinned near the top of the screen with the current user's avatar and name, or a
 * tap area that leads to login when no user is signed in, plus a line linking to the terms and
 * privacy pages. The layout, a name and `Gravity.TOP` are handed to `BaseDialog` through the
 * overrides. `onStart` then adjusts the window's offset and dim once the dialog window exists.
 * `onViewCreated` does all view wiring inside a main-thread coroutine: it reads the session user,
 * picks which click behaviour and content to set up, and then builds the agreement text.
 */
package com.torvinor.remember.views

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.main.UserSession
import app.ui.effect.StyledTextBuilder
import app.ui.effect.setSpannableString
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import com.torvinor.ui.core.dialog.BaseDialog
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import common.ktx.view.getAttrColor
import common.ktx.view.dp2px

class UserDialog : BaseDialog() {

	override fun getLayoutId(): Int = R.layout.dialog_user

	override fun getDialogName(): String = "UserDialog"

	override fun getGravity(): Int = Gravity.TOP

	override fun onDestroyView() {
		super.onDestroyView()
	}

	/**
	 * The attributes are copied, edited and assigned back, so the window picks up both the
	 * vertical offset and the dim level together.
	 */
	override fun onStart() {
		super.onStart()
		dialog?.run {
			window!!.let {
				val lp = it.attributes
				lp.y = context.dp2px(64f) // 距离顶部为64dp
				lp.dimAmount = 0.3f  // 此变量范围为0到1,用来设置dialog以外的地方的透明度
				it.attributes = lp
			}
		}
	}

	@SuppressLint("SetTextI18n")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// `MainScope` runs on the main dispatcher, so the view lookups and click wiring below
		// happen on the UI thread.
		MainScope().launch {
			val dto = UserSession.currentUser()
			// With no session user, the wrapper only opens login; avatar and nickname are left as
			// the layout defines them.
			if (dto == null) {
				val clUserWrap = requireView().findViewById<ConstraintLayout>(com.torvinor.remember.R.id.clUserWrap)
				// ignores further clicks for 600ms after one is handled
				var isClicking = false
				clUserWrap.setOnClickListener {
					MainScope().launch {
						if (isClicking) return@launch
						// Login is opened and the dialog dismissed first; the flag is raised only
						// afterwards and cleared after the delay, and each branch captures its own
						// local flag.
						UserSession.navigateToLogin()
						dismiss()
						isClicking = true
						delay(600)
						isClicking = false
					}
				}
			} else {
				//设置ui
				val clUserWrap = requireView().findViewById<ConstraintLayout>(com.torvinor.remember.R.id.clUserWrap)
				// ignores further clicks for 600ms after one is handled
				var isClicking = false
				clUserWrap.setOnClickListener {
					MainScope().launch {
						if (isClicking) return@launch
						// Opens the user info route with a slide-in-from-bottom enter animation.
						Metro.with(this@UserDialog)
							.path("/user/info")
							.overridePendingTransition(
								com.torvinor.imagepicker.R.anim.slide_in_from_bottom,
								com.torvinor.countdownday.R.anim.noting).go()
						dismiss()
						isClicking = true
						delay(600)
						isClicking = false
					}
				}
				requireView().findViewById<CardView>(com.torvinor.remember.R.id.mCard).apply {
					findViewById<CircleImageView>(com.torvinor.remember.R.id.ivAvatar).apply {
						val url = dto.avatar.toString()
						// skip loading when the hosting activity is already finishing
						if (!(context is Activity && (context as Activity).isFinishing)) {
							// Loads the avatar cropped to a circle, showing the round launcher
							// icon until it arrives and fading it in.
							Glide.with(context)
								.load(url)
								.apply(RequestOptions().circleCrop().placeholder(R.mipmap.ic_launcher_round).error(0))
								.transition(GenericTransitionOptions.with(com.torvinor.ui.R.anim.fade_in))
								.into(this)
						}
					}
					findViewById<TextView>(com.torvinor.remember.R.id.tvNickName).apply {
						text = dto.nickname
						// A null or blank nickname falls back to the email, so the name line is
						// not left empty.
						if (dto.nickname.isNullOrBlank()) {
							text = dto.email
						}
					}
				}
			}

			//协议
			requireView().findViewById<TextView>(com.torvinor.remember.R.id.mtvTermsOfUser).apply {
				// The agreement line has three segments: the first and third are bracketed titles
				// in the theme's primary colour that open the web route with their title and page
				// URL; the middle is a plain dot separator.
				val link1 = StyledTextBuilder("《${getString(R.string.module_terms_of_user)}》").apply {
					addForegroundColor(requireContext().getAttrColor(com.torvinor.metro.R.attr.colorPrimary))
					addClickable {
						Metro.with(this@UserDialog)
							.path("/app/web")
							.put("title", getString(R.string.module_terms_of_user))
							.put("url", "https://www.app.example/remember/termOfUserMD")
							.go()
					}
				}
				val link2 = StyledTextBuilder("·")
				val link3 = StyledTextBuilder("《${getString(R.string.module_privacy_policy)}》").apply {
					addForegroundColor(requireContext().getAttrColor(com.torvinor.metro.R.attr.colorPrimary))
					addClickable {
						Metro.with(this@UserDialog)
							.path("/app/web")
							.put("title", getString(R.string.module_privacy_policy))
							.put("url", "https://www.app.example/remember/privacyPolicyMD")
							.go()
					}
				}
				// The spread operator passes the array to `setSpannableString` as separate vararg
				// arguments.
				setSpannableString(
					*arrayOf(
						link1,
						link2,
						link3
					)
				)
			}
		}
	}

}
