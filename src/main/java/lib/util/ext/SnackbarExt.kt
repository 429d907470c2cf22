package lib.util.ext

import com.google.android.material.R as MaterialR
import com.google.android.material.snackbar.Snackbar
import android.view.View
import android.widget.TextView
import com.torvinor.countdownday.R
import common.ktx.view.getAttrColor

/** Shows the snackbar in the app's colours: the theme's text colour as background, its page colour as text. */
fun Snackbar.showStyled() {
    val context = view.context
    view.setBackgroundColor(context.getAttrColor(R.attr.colorPrimaryText))
    view.findViewById<TextView>(MaterialR.id.snackbar_text)?.setTextColor(context.getAttrColor(R.attr.colorBg))
    setActionTextColor(context.getAttrColor(R.attr.colorAccent))
    show()
}

/** Shows [text] on this view in a short styled snackbar. */
fun View.showSnackbar(text: CharSequence) {
    Snackbar.make(this, text, Snackbar.LENGTH_SHORT).showStyled()
}
