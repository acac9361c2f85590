/*
 * Keeps a publication cell's name hidden while its animator set runs. The name drops to alpha 0
 * when the animation starts, fades back to 1 after it ends, and jumps straight to 1 on cancel.
 */
package app.ui.logo

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import com.evsanor.pressreader.android.onboarding.PublicationCell

class CellFadeListener : AnimatorListenerAdapter {

    constructor(cell: PublicationCell, animator: AnimatorSet) {
        this.cell = cell
        this.animator = animator
    }

    override fun onAnimationCancel(animation: Animator) {

        super.onAnimationCancel(animation);
        this.cell.name.alpha = 1.0f;

    }

    override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
        super.onAnimationStart(animation, isReverse);
        cell.name.alpha = 0.0f;
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // The fade-in lasts as long as the stored set, so a 300 ms set gives a 300 ms fade.
        cell.name.animate().setDuration(animator.duration).alpha(1.0f).start();
    }

    val animator: Animator
    val cell: com.evsanor.pressreader.android.onboarding.PublicationCell

}
