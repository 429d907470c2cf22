package app.ui.tab

import android.view.View
import com.torvinor.ui.widget.TabView

/**
 * A tap on the tab at [index]: a new tab becomes the active one and is reported through onTabClick;
 * a tap on the active tab is reported through onTabReClick.
 */
class TabClickListener(private val tabView: TabView, private val index: Int, item: TabView.TabItem) : View.OnClickListener {
    override fun onClick(v: View) {
        if (tabView.position == index) {
            tabView.onTabReClick?.invoke(index)
        } else {
            tabView.position = index
            tabView.onTabClick?.invoke(index)
        }
    }
}
