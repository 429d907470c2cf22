/*
 * Inflates Main2's bottom navigation menu and checks that NavIndexMapper turns each item id into
 * its tab index, and an id from another menu into −1.
 */
package app.ui.main2.nav

import android.view.MenuInflater
import android.view.View
import android.widget.PopupMenu
import com.torvinor.countdownday.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NavIndexMapperTest {

    @Test
    fun mainBottomNavigationItemsMapToTheirTabsInOrder() {
        val context = RuntimeEnvironment.getApplication()
        // A PopupMenu provides a real Menu to inflate into, with no activity or navigation view
        // needed.
        val menu = PopupMenu(context, View(context)).menu
        MenuInflater(context).inflate(R.menu.bottom_navigation_menu_main2, menu)
        // Items in menu order must map to 0, 1 and 2, so adding an item or reordering the menu
        // fails here.
        assertEquals(listOf(0, 1, 2), (0 until menu.size()).map { NavIndexMapper(menu.getItem(it).itemId) })
        // an id of the home screen's bottom bar menu is no tab of Main2
        assertEquals(-1, NavIndexMapper(R.id.bottom_nav_archive))
    }
}
