/*
 * Adapts Animator.AnimatorListener to two optional lambdas. End and cancel forward the animator to
 * them, while start and repeat do nothing.
 */
package app.ui.util

import android.animation.Animator

class AnimationCallbacks constructor(
    val onEnd: ((Animator) -> Unit)?,
    val onCancel: ((Animator) -> Unit)?
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {

    }

    /**
     * Android calls onAnimationEnd after onAnimationCancel as well, so a cancelled animation runs
     * both lambdas.
     */
    override fun onAnimationEnd(animation: Animator) {
        onEnd?.invoke(animation)
    }

    override fun onAnimationCancel(animation: Animator) {
        onCancel?.invoke(animation)
    }

    override fun onAnimationStart(animation: Animator) {

    }
}
