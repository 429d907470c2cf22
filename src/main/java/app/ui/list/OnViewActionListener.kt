/*
 * Callbacks for refresh and load-more requests from a list screen.
 */
package app.ui.list

interface OnViewActionListener {
    fun onRefresh()
    fun onLoadMore()
}
