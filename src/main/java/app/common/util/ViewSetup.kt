package app.common.util

import android.view.View
import android.widget.ImageView
import com.torvinor.countdownday.R
import common.android.ktx.getAttrDrawable

/** The title bar's back button shows the theme's back icon. */
fun View.setupView() {
    (this as? ImageView)?.setImageDrawable(context.getAttrDrawable(R.attr.drawableNavBack))
}
