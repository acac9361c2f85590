/*
 * Glide target that shows a loaded bitmap in the cover binding's image and then raises the
 * surrounding card. The card only gets its elevation once a cover bitmap has arrived.
 */
package app.billing2

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.databinding.CoverBinding
import display.DensityUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class CoverImageTarget(
    val binding: CoverBinding,
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // With the MATRIX scale type the bitmap is drawn through the view's image matrix rather
        // than fitted to the view.
        binding.image.scaleType = ImageView.ScaleType.MATRIX
        binding.image.setImageBitmap(resource)

        // The value is in dp, and both the current and the maximum card elevation get it after
        // conversion by DensityUtils.dpToPx.
        val elevation = 20
        binding.card.run {
            cardElevation = DensityUtils.dpToPx(elevation).toFloat()
            maxCardElevation = DensityUtils.dpToPx(elevation).toFloat()
        }
    }

    /**
     * Nothing to release when the load is cleared.
     */
    override fun onLoadCleared(placeholder: Drawable?) { }

}
