/*
 * Maps a bottom-navigation item id to its tab index, 0 to 2, or to -1 for any other id.
 */
package app.ui.main2.nav

import com.torvinor.countdownday.R

object NavIndexMapper : (Int) -> Int {

    override fun invoke(id: Int): Int {
        return when (id) {
            R.id.bottom_nav_day -> 0
            R.id.bottom_nav_discover -> 1
            R.id.bottom_nav_setting -> 2
            else -> -1
        }
    }
}
