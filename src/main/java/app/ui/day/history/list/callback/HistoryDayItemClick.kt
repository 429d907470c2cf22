/*
 * Opens the history detail route when a list item is clicked, passing the item's title and id as
 * extras. The position argument is not used.
 */
package app.ui.day.history.list.callback

import androidx.recyclerview.widget.RecyclerView
import com.torvinor.metro.Metro
import com.torvinor.repository.entity.dto.HistoryDayDTO

class HistoryDayItemClick(
    private val recyclerView: RecyclerView
) : (HistoryDayDTO, Int) -> Unit{
    override fun invoke(item: HistoryDayDTO, position: Int) {
        // A null title or id is passed as an empty string, so both keys are always present.
        Metro.with(recyclerView).path("/day/history")
            .put(
                "title",
                item.title ?: ""
            )
            .put(
                "id", item.id
                    ?: ""
            )
            .go()
    }
}
