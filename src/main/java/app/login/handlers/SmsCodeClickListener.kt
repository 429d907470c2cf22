/*
 * Handles taps on the get-code button. It hides the keyboard and reads the trimmed email. If the
 * email is valid, it starts a "getSmsCode" request through the view model, using request, finish
 * and failure handler objects. A busy flag shared with the caller blocks repeat taps for 600 ms
 * after each accepted tap.
 */
package app.login.handlers

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.ui.effect.getContent
import com.torvinor.remember.R.id
import com.torvinor.remember.ui.user.login.LoginAy
import com.torvinor.remember.ui.user.login.getLoginVm
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mobile.app.ext.hideKeyboard

// 获取验证码点击事件处理
class SmsCodeClickListener (private val view: View, private val busyFlag: Ref.BooleanRef, delayMs: Long, private val activity: LoginAy): View.OnClickListener {

	override fun onClick(v: View?) {
		MainScope().launch {
			// 目前正在忙，不执行后续事件
			if (busyFlag.element) return@launch

			activity.findViewById<AppCompatEditText>(id.et_mail).hideKeyboard()

			val vm = activity.getLoginVm()
			val email = activity.findViewById<AppCompatEditText>(id.et_mail).getContent().trim()
			// An invalid email skips the request, but the 600 ms lock below still applies.
			if (vm.checkEmail(email)) {
				vm.launch(
						"getSmsCode",
						action = SmsCodeRequest(vm, email),
						finish = SmsCodeFinishedHandler(vm),
						fail = SmsCodeResultHandler(vm)
				)
			}

			// 点击事件加锁
			busyFlag.element = true
			delay(600L)
			busyFlag.element = false
		}
	}

}
