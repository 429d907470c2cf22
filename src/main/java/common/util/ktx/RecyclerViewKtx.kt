package common.util.ktx

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A plain vertical list; callers that need a grid set their own layout manager afterwards.
 */
fun RecyclerView.initRecyclerView() {
    layoutManager = LinearLayoutManager(context)
}
