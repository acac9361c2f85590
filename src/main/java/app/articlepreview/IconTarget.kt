/*
 * Glide target that shows a loaded bitmap as the left compound drawable of a TextView, with 8dp
 * padding, and removes it when Glide clears the load.
 */
package app.articlepreview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.TextView

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evsanor.bp.android.R

import display.DensityUtils

class IconTarget(private val view: TextView, private val context: Context) :
    CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val drawable = BitmapDrawable(context.resources, resource)

        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        view.compoundDrawablePadding = DensityUtils.dpToPx(8)
        val maxWidth =
            context.resources.getDimensionPixelOffset(R.dimen.feed_source_max_icon_width)
        // When the configured maximum icon width is zero or the bitmap is wider than it, the text
        // is cleared so the icon alone stands for the label.
        if (maxWidth == 0 || resource.width > maxWidth) {
            view.text = ""
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }
}
