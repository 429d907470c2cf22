package app.ui.dialog

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.listItemsSingleChoice

/**
 * A dialog with a message and buttons; [negativeText] null leaves out the second button, so the same
 * call shows a one-button tip.
 */
fun Context.showConfirmDialog(
    title: String? = null,
    message: String? = null,
    positiveText: String? = null,
    negativeText: String? = getString(android.R.string.cancel),
    onConfirm: ((MaterialDialog) -> Unit)? = null,
    onCancel: ((MaterialDialog) -> Unit)? = null,
    onDismiss: ((MaterialDialog) -> Unit)? = null
) {
    MaterialDialog(this).show {
        title?.let { title(text = it) }
        message?.let { message(text = it) }
        positiveButton(text = positiveText ?: context.getString(android.R.string.ok), click = onConfirm)
        negativeText?.let { negativeButton(text = it, click = onCancel) }
        onDismiss?.let { onDismiss(it) }
    }
}

/** Lets the user pick one of [items]; [callback] gets the choice when it is confirmed. */
fun Context.showSingleChoiceDialog(
    title: String?,
    items: List<String>,
    selectedIndex: Int,
    callback: (MaterialDialog, Int, CharSequence) -> Unit
) {
    MaterialDialog(this).show {
        title?.let { title(text = it) }
        listItemsSingleChoice(items = items, initialSelection = selectedIndex, selection = callback)
        positiveButton(android.R.string.ok)
        negativeButton(android.R.string.cancel)
    }
}

/** Asks for one line of text; [onInput] gets it when it is confirmed (OK stays off while the field is empty). */
fun Context.showInputDialog(
    title: String?,
    hint: String? = null,
    prefill: String? = null,
    inputType: Int = android.text.InputType.TYPE_CLASS_TEXT,
    maxLength: Int? = null,
    onInput: (MaterialDialog, CharSequence) -> Unit
) {
    MaterialDialog(this).show {
        title?.let { title(text = it) }
        positiveButton(android.R.string.ok)
        negativeButton(android.R.string.cancel)
        input(hint = hint, prefill = prefill, inputType = inputType, maxLength = maxLength, callback = onInput)
    }
}
