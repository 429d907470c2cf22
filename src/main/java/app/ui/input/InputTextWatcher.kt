/*
 * Forwards each finished edit of an MDInputView to that view's onInput1ChangeListener as a String;
 * only the view argument is stored, the other constructor arguments are not used.
 */
package app.ui.input

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import com.torvinor.center.views.MDInputView
import kotlin.jvm.internal.Ref

internal class InputTextWatcher (
    private val view: MDInputView, hintEdit: String, labelEdit: String,
    context: Context,
    dimens: Float,
    inputType: Int, enable: Boolean,
    textRef: Ref.ObjectRef<String>, inputView: MDInputView,
) :
    TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * With a null editable, Kotlin's toString() passes the string "null"; with no listener set,
     * nothing happens.
     */
    override fun afterTextChanged(editable: Editable?) {
        view.onInput1ChangeListener?.invoke(editable.toString())
    }
}
