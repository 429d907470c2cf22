package kit.android.ext

import android.view.View

/** The view keeps clear of the status bar: the window's insets become its padding. */
fun View.fitStatusBar() {
    fitsSystemWindows = true
}
