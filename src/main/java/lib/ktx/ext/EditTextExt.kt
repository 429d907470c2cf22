package lib.ktx.ext

import android.widget.EditText

/** Runs [block] with the text when the keyboard's [actionId] key (EditorInfo.IME_ACTION_...) is pressed. */
fun EditText.onImeAction(actionId: Int, block: (String) -> Unit) {
    setOnEditorActionListener { _, id, _ ->
        if (id == actionId) {
            block(text.toString())
            true
        } else {
            false
        }
    }
}
