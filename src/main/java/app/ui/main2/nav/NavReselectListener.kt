/*
 * When the current bottom-navigation tab is tapped again, it looks up that tab's fragment by index
 * and calls onReselected if the fragment implements Reselectable. Unknown ids are ignored.
 */
package app.ui.main2.nav

import android.view.MenuItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torvinor.remember.ui.main2.Main2Ay

class NavReselectListener(
    private val activity: Main2Ay
) : BottomNavigationView.OnNavigationItemReselectedListener {

    override fun onNavigationItemReselected(
        item: MenuItem
    ) {
        val index = NavIndexMapper(item.itemId)

        if (index != -1) {
            (activity.fragments[index] as? Reselectable)?.onReselected()
        }
    }
}
