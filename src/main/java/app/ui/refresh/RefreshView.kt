/*
 * Pull-to-refresh widget contract: gesture callback, spinner control, enabling.
 */
package app.ui.refresh

interface RefreshView {

    fun setOnRefreshCallback(callback: () -> Unit)
    fun stopRefresh()
    fun setRefreshEnabled(enabled: Boolean)
    fun startRefresh()


}
