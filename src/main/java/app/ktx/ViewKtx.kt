/*
 * Visibility shortcuts for one view or several; INVISIBLE keeps the view's space in layout, GONE
 * frees it.
 */
package app.ktx

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun visible(vararg views: View) = views.forEach { it.visible() }

fun gone(vararg views: View) = views.forEach { it.gone() }

fun invisible(vararg views: View) = views.forEach { it.invisible() }
