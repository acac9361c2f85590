package listeners

import android.animation.ValueAnimator
import android.widget.TextView

/** Gives [view]'s text each colour a colour animation reaches. */
class TextColorUpdateListener(private val view: TextView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.setTextColor(animation.animatedValue as Int)
    }
}
