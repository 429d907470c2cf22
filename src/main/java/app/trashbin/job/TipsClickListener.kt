package app.trashbin.job

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.torvinor.remember.R
import com.torvinor.remember.ui.day.trashbin.TrashBinAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ktx.gone

class TipsClickListener(
    private val tipsView: View,
    private val hidingFlag: Ref.BooleanRef,
    private val trashBinAy: TrashBinAy
) : View.OnClickListener {
    override fun onClick(v: View?) {
        MainScope().launch {
            // The flag lives in a shared BooleanRef, so every holder of it sees taps ignored for
            // 600 ms after the tips are hidden.
            if (!hidingFlag.element) {
                gone(trashBinAy.findViewById<LinearLayoutCompat>(R.id.mLinTips))
                hidingFlag.element = true
                delay(600)
                hidingFlag.element = false
            }
        }
    }
}
