package app.trashbin.job

import androidx.appcompat.widget.LinearLayoutCompat
import com.torvinor.remember.R
import com.torvinor.remember.ui.day.trashbin.TrashBinAy
import app.ktx.gone

/**
 * Hides the mLinTips view, as a tap on its close icon (TipsClickListener) does.
 */
class HideTipsRunnable(private val trashBinAy: TrashBinAy) : Runnable {
    override fun run() {
        gone(trashBinAy.findViewById<LinearLayoutCompat>(R.id.mLinTips))
    }
}
