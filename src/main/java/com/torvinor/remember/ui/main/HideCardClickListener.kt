/*
 * Dismisses a tip card on tap. The view model's settings store VipTipShowSetter(true) and the card
 * is hidden. The shared running flag then stays set for 600 ms, so further taps in that window do
 * nothing.
 */
package com.torvinor.remember.ui.main

import android.view.View
import com.google.android.material.card.MaterialCardView
import app.main.actions.VipTipShowSetter
import app.ktx.gone
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HideCardClickListener(
    private val
    view: View,
    private val
    running:
    BooleanRef,
    interval: Long,
    private val ay: MainAy,
    private val card: MaterialCardView
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Taps are ignored while the previous one is still inside its 600 ms window.
        MainScope().launch {
            if (!running.element) {
                // The setting is saved before the card is hidden, so the dismissal is recorded
                // together with the visual change.
                ay.viewModel.settings.editAppShare(VipTipShowSetter(true))
                card.gone()
                running.element = true
                delay(600)
                running.element = false
            }
        }
    }

}
