/*
 * Stores the typed keyword on the view model, then reloads the list with it.
 */
package app.day.search.ui

import com.torvinor.remember.ui.day.search.SearchAy

internal class SearchQueryListener(private val searchAy: SearchAy) : (String) -> Unit {
    override fun invoke(keyword: String) = searchAy.run {
        viewModel.keyword = keyword
        reloadList()
    }
}
