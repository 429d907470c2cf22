package app.ui.effect

import android.widget.TextView

/** The view's text as a String, empty when there is none. */
fun TextView.getContent(): String = text?.toString() ?: ""
