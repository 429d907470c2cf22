package common.util.ktx

import androidx.recyclerview.widget.RecyclerView
import com.torvinor.ui.ktx.init

/** A plain vertical list. */
fun RecyclerView.initRecyclerView() = init()
