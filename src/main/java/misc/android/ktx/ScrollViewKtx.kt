package misc.android.ktx

import android.view.View
import app.util.AppUtils

/**
 * A scrolling page shows no over-scroll glow at its ends.
 */
fun View.adjustScrollView() = AppUtils.disableOverScroll(this)
