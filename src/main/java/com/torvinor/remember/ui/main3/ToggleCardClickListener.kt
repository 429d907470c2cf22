package com.torvinor.remember.ui.main3

import android.view.View
import app.main.actions2.SetVipTipShowAction
import com.google.android.material.card.MaterialCardView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ktx.gone

/**
 * Hides the given card and stores that choice through SetVipTipShowAction(true). A shared isClick
 * flag makes further clicks wait out the same 600 ms.
 */
class ToggleCardClickListener(private val view: View,
                              private val isClick : Ref.BooleanRef,
                              thread : Long,
                              private val activity: Main3Ay,
                              private val card : MaterialCardView) : View.OnClickListener {
    override fun onClick(it: View?) {
        MainScope().launch {
            // ignore repeated clicks for 600 ms after a handled one
            if(isClick.element) return@launch
            activity.mainViewModel.appConfig.editAppShare(SetVipTipShowAction(true)) //记录更改
            gone(card)
            isClick.element = true
            delay(600L)
            isClick.element = false
        }
    }
}
