package listeners

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.view.View
import androidx.core.view.ViewCompat

/** Tints [view]'s background with each colour a colour animation reaches. */
class BackgroundTintUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(animation.animatedValue as Int))
    }
}
