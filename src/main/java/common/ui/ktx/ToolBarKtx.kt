package common.ui.ktx

import android.app.Activity
import com.torvinor.countdownday.R
import com.torvinor.ui.widget.ToolBarPro
import common.android.ktx.getAttrDrawable
import common.ktx.view.getAttrColor
import java.lang.ref.WeakReference

/** The page's title bar: [title] in the theme's text colour and the theme's back icon, which goes back from [activity]. */
fun ToolBarPro.setupToolBar(activity: Activity, title: String) {
    activityReference = WeakReference(activity)
    configTitle {
        it.text = title
        it.setTextColor(activity.getAttrColor(R.attr.colorPrimaryText))
    }
    configNavigation { it.setImageDrawable(activity.getAttrDrawable(R.attr.drawableNavBack)) }
}
