/*
 * Implemented by tab fragments that react when their already-selected tab is tapped again.
 */
package app.ui.main2.nav

interface Reselectable {
    fun onReselected()
}
