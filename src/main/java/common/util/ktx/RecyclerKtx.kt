package common.util.ktx

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A plain vertical list. */
fun RecyclerView.initRecyclerView() {
    layoutManager = LinearLayoutManager(context)
}
