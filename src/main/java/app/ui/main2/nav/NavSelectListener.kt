/*
 * Shows the fragment for a selected bottom-navigation item. Returning false for an unknown id
 * tells the view not to mark that item as selected.
 */
package app.ui.main2.nav

import android.view.MenuItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torvinor.remember.ui.main2.Main2Ay

class NavSelectListener(
    private val activity: Main2Ay
) : BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(
        item: MenuItem
    ): Boolean {
        val index = NavIndexMapper(item.itemId)

        if (index == -1) return false

        activity.showFragment(index)
        return true
    }
}
