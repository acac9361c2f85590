/*
 * Puts masthead text on a TextView, or a remote icon in its place. setFittedText applies the large
 * masthead font only when the text fits the maximum width at that size. setDrawableOrText chooses
 * between a Glide-loaded bitmap shown as the left compound drawable and plain text, and both of
 * its paths end in setFittedText.
 */
package app.publications.ui4

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evsanor.bp.android.R
import display.DensityUtils
import strings.isNotNullOrBlank

@Suppress("FunctionName")
fun setFittedText(textView: TextView, text: String?) {
    val textSize = textView.resources.getDimension(R.dimen.publication_details_masthead_large_font)
    // Measures on a copy of the view's paint, so trying the large size leaves the view's own paint
    // unchanged.
    val bounds = Paint(textView.paint).apply { this.textSize = textSize }
    val maxWidth =
        textView.resources.getDimension(R.dimen.publication_details_masthead_max_width)
    // If the text is as wide as maxWidth or wider, the view keeps its current font size; the text
    // is set either way.
    if (bounds.measureText(text) < maxWidth) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }
    textView.text = text
}

@Suppress("FunctionName")
fun TextView.setDrawableOrText(iconUrl: String?, text: String?) {
    if (iconUrl.isNotNullOrBlank()) {
        val request = Glide.with(this@setDrawableOrText.context)
            .asBitmap()
            .load(iconUrl)

        // The load is asynchronous; until a callback runs, the view keeps whatever drawable and
        // text it already had.
        request.into(object : CustomTarget<Bitmap>() {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                this@setDrawableOrText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                setFittedText(this@setDrawableOrText, text)
            }

            override fun onLoadCleared(placeholder: Drawable?) {

            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                this@setDrawableOrText.setCompoundDrawablesWithIntrinsicBounds(
                    BitmapDrawable(this@setDrawableOrText.context.resources, resource),
                    null, null, null
                )
                this@setDrawableOrText.compoundDrawablePadding = DensityUtils.dpToPx(8)
                // With an icon shown, the text is empty and measures zero width, so it is compared
                // against maxWidth as the narrowest case.
                setFittedText(this@setDrawableOrText, "")
            }
        })
    } else {
        // A null or blank URL skips loading and clears any earlier icon before the text is shown.
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        setFittedText(this, text)
    }
}
