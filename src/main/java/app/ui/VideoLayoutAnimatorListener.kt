/*
 * Receives update callbacks from a ValueAnimator. It holds the animator, the margin layout params,
 * the video view and the screen size it was built with, and reads the animator's current value as
 * a Float.
 */
package app.ui

import android.animation.ValueAnimator
import android.graphics.Point
import android.view.ViewGroup
import com.evsanor.pressreader.android.view.VideoView

class VideoLayoutAnimatorListener(
    private val animator: ValueAnimator,
    private val layoutParams: ViewGroup.MarginLayoutParams,
    private val videoView: VideoView,
    private val screenSize: Point
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animator.animatedValue as Float
        val viewParams = videoView.mViewParams
    }
}
