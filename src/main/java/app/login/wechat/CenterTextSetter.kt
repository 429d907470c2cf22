/*
 * Function object that assigns gravity value 17 to any TextView passed to it.
 */
package app.login.wechat

import android.widget.TextView

object CenterTextSetter : Function1<TextView, Unit> {
    override fun invoke(textView: TextView) {
        textView.gravity = 17
    }
}
