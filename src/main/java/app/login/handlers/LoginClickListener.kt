/*
 * Handles taps on the login button. It reads the trimmed email and verification code, then starts
 * either a QQ login or an account bind through the view model's launch helper, depending on the
 * view model's mode. Both modes run the same checks. An invalid email stops early, and a blank
 * code posts a tip instead of sending a request. A busy flag, passed in by the caller, blocks
 * further taps for 600 ms after each accepted tap.
 */
package app.login.handlers

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.ui.effect.getContent
import com.torvinor.countdownday.R
import com.torvinor.remember.R.id
import com.torvinor.remember.ui.user.login.LoginAy
import com.torvinor.remember.ui.user.login.getLoginVm
import com.torvinor.remember.ui.user.login.LoginVm
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mobile.app.ext.hideKeyboard

/**
 * 登录按钮的点击事件绑定
 */
class LoginClickListener(private val view: View, private val busyFlag: Ref.BooleanRef, delayMs: Long, private val activity: LoginAy): View.OnClickListener {
	override fun onClick(v: View?) {
		MainScope().launch {
			// 目前正在忙，不执行后续事件
			if (busyFlag.element) return@launch

			val email = activity.findViewById<AppCompatEditText>(id.et_mail).getContent().trim()
			val code = activity.findViewById<AppCompatEditText>(id.et_code).getContent().trim()
			activity.findViewById<AppCompatEditText>(id.et_code).hideKeyboard()

			when (activity.getLoginVm().mode) {
				// QQ登录请求
				LoginVm.Mode.LOGIN -> {
					val vm = activity.getLoginVm()
					if (vm.checkEmail(email)) {
						// 验证码为空
						if (code.isBlank()) {
							vm.tipLive.postValue(vm.getContext().getString(R.string.module_login_input_verify_code))
						} else {
							// On success, the finish callback clears messages through
							// qqLoginResetTask. On failure, the error's message is posted through
							// qqLoginErrorTask.
							vm.launch(
									finish = { qqLoginResetTask(vm) },
									fail = { errResp -> qqLoginErrorTask(vm, errResp) },
									action = { vm.qqLogin(email, code) }
							)
						}
					}
				}
				// Bind mode runs the same checks but calls bindAccount, with bindFinished and
				// bindError as callbacks.
				LoginVm.Mode.BIND -> {
					val vm = activity.getLoginVm()
					if (vm.checkEmail(email)) {
						// 验证码为空
						if (code.isBlank()) {
							vm.tipLive.postValue(vm.getContext().getString(R.string.module_login_input_verify_code))
						} else {
							vm.launch(
									finish = { vm.bindFinished() },
									fail = { errResp -> vm.bindError(errResp) },
									action = { vm.bindAccount(email, code) }
							)
						}
					}
				}
			}

			// 点击事件加锁
			busyFlag.element = true
			// The flag stays true for 600 ms, and any tap in that window returns at the busy check
			// above.
			delay(600L)
			busyFlag.element = false
		}
	}
}
