package app.trashbin.job

import androidx.appcompat.widget.LinearLayoutCompat
import com.torvinor.remember.R
import com.torvinor.remember.ui.day.trashbin.TrashBinAy
import app.ktx.gone

/**
 * Hides the same mLinTips view that TipsClickListener shows.
 */
class HideTipsRunnable(private val trashBinAy: TrashBinAy) : Runnable {
    override fun run() {
        gone(trashBinAy.findViewById<LinearLayoutCompat>(R.id.mLinTips))
    }
}
