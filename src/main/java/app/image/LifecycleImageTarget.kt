/*
 * Coil target that shows placeholder, result and error drawables in an AppCompatImageView. As a
 * lifecycle observer, it runs an animatable drawable only between onStart and onStop. Drawable
 * swaps and lifecycle changes share the started flag, and both end in updateAnimationState.
 * Equality and hash come from the wrapped view.
 */
package app.image

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import coil.transition.TransitionTarget as ImageTarget
import coil.target.Target as DrawableCallback

internal class LifecycleImageTarget(
    private val imageView: AppCompatImageView
) : DrawableCallback, ImageTarget, DefaultLifecycleObserver {

    /**
     * Stays false until the first lifecycle onStart, so a drawable set before that does not
     * animate.
     */
    private var started = false

    override val view: View get() = imageView

    override val drawable get() = imageView.getDrawable()

    override fun onStart(placeholder: Drawable?) = setDrawable(placeholder)

    override fun onSuccess(result: Drawable) = setDrawable(result)

    override fun onError(error: Drawable?) = setDrawable(error)

    override fun onStart(owner: LifecycleOwner) {
        started = true
        updateAnimationState()
    }

    override fun onStop(owner: LifecycleOwner) {
        started = false
        updateAnimationState()
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is LifecycleImageTarget && imageView == other.imageView
    }

    override fun hashCode() = imageView.hashCode()

    // Runs the current drawable's animation only while the lifecycle is started.
    private fun updateAnimationState() {
        val animatable = imageView.getDrawable() as? Animatable ?: return
        if (started) animatable.start() else animatable.stop()
    }

    /**
     * Stops the outgoing drawable's animation before replacing it, so a swapped-out drawable does
     * not keep running.
     */
    private fun setDrawable(drawable: Drawable?) {
        val imageView = imageView
        (imageView.getDrawable() as? Animatable)?.stop()
        imageView.setImageDrawable(drawable)
        updateAnimationState()
    }
}
