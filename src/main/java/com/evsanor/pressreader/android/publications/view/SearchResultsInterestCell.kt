/*
 * Draws one interest card: a rounded image area with a name and description centered on a
 * background chosen from the name. setBitmap and clearImage show or hide the image and switch a
 * custom state_with_image drawable state. They do this through setHasIssueImage,
 * refreshDrawableState and onCreateDrawableState. Child views duplicate the parent state so their
 * drawables follow the cell's. When the width is exact the cell is measured square.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.view.RoundedCornerHelper
import com.evsanor.pressreader.android.view.RoundedFrameLayout
import androidx.core.content.ContextCompat
import display.DensityUtils
import androidx.core.view.ViewCompat
import java.util.zip.CRC32

class SearchResultsInterestCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val imageContainer: RoundedFrameLayout
    val image: AppCompatImageView
    private val nameView: TextView
    private val descriptionView: TextView

    init {
        // Starts with the first background; setName replaces it.
        background =
            ContextCompat.getDrawable(context, interestCardBackgrounds[0])
        imageContainer = RoundedFrameLayout(context).apply {
            // Duplicating the parent state lets the container's drawables follow the cell's
            // pressed and state_with_image states.
            setDuplicateParentStateEnabled(true)
            setCornerRadius(DensityUtils.dpToPx(10), RoundedCornerHelper.RadiusMode.ABSOLUTE)
        }
        image = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            foreground = ColorDrawable(0x79000000)
            visibility = INVISIBLE
        }
        imageContainer.addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(imageContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Puts the image into its hidden, no-image state before the labels are added.
        clearImage()

        val labelsContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }

        nameView = createTextView(context).apply {
            setTextColor(ContextCompat.getColor(context, R.color.white))
        }
        descriptionView = createTextView(context).apply {
            alpha = 0.5f
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }

        labelsContainer.addView(nameView, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT))
        labelsContainer.addView(descriptionView, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT))

        addView(labelsContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_VERTICAL
        })

        with(TypedValue()) {
            context.theme.resolveAttribute(
                    android.R.attr.selectableItemBackground,
                    this,
                    true)

            // The theme's selectableItemBackground gives the image container touch feedback drawn
            // behind the image.
            imageContainer.setBackgroundResource(resourceId)
        }
    }

    /**
     * True while a bitmap is shown; drives the extra drawable state.
     */
    private var hasIssueImage = false
    private val stateWithImageState = intArrayOf(R.attr.state_with_image)

    /**
     * jumpDrawablesToCurrentState makes state-dependent drawables switch at once instead of
     * animating to the new state.
     */
    fun setBitmap(bitmap: Bitmap) {
        image?.apply {
            visibility = View.VISIBLE
            setImageBitmap(bitmap)
        }
        setHasIssueImage(true)
        jumpDrawablesToCurrentState()
    }

    fun clearImage() {
        image?.visibility = View.INVISIBLE
        image?.setImageDrawable(null)
        setHasIssueImage(false)
        jumpDrawablesToCurrentState()
    }

    private fun setHasIssueImage(value: Boolean) {
        // Refreshing only on a real change avoids rebuilding the drawable state when the same
        // value is set again.
        if (hasIssueImage != value) {
            hasIssueImage = value
            refreshDrawableState()
        }
    }

    private fun setLTRLayoutDirection(view: View) {
        ViewCompat.setLayoutDirection(view, View.LAYOUT_DIRECTION_LTR)
    }

    val name: TextView
        get() = nameView

    fun setName(name: CharSequence) {
        nameView.text = name

        // The CRC32 of the name picks a stable background for each interest
        val crc = CRC32()
        crc.update(name.toString().toByteArray())
        // crc.value is a non-negative Long below 2^32, so the remainder lies in 0..7 for the eight
        // backgrounds; e.g. a checksum of 1000003 gives 3, the fourth background. The same name
        // always gets the same background.
        val hash = (crc.value % interestCardBackgrounds.size).toInt()
        val safeHash = if (hash < 0) -hash else hash
        background =  ContextCompat.getDrawable(context, interestCardBackgrounds[safeHash])
    }

    val description: TextView
        get() = descriptionView

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        if (hasIssueImage) {
            // Asking for one extra slot leaves room for mergeDrawableStates to append
            // state_with_image.
            val result: IntArray = super.onCreateDrawableState(extraSpace + 1)
            View.mergeDrawableStates(result, stateWithImageState)
            return result
        }
        return super.onCreateDrawableState(extraSpace)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing the width spec as the height spec makes an exactly sized cell square, e.g. 300
        // px wide gives 300 px tall; otherwise the given specs are used unchanged.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Builds the shared label style for name and description: left-to-right layout, at most two
     * centered lines ending in an ellipsis, white text with a drop shadow.
     */
    fun createTextView(context: Context): TextView {
        return TextView(context).apply {
            setLTRLayoutDirection(this)
            with(DensityUtils.dpToPx(5)) {
                setPadding(this, 0, this, DensityUtils.dpToPx(2))
            }
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER_HORIZONTAL
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            typeface = Typeface.create("sans-serif", Typeface.NORMAL)
            // Lets the labels follow the cell's drawable state like the image container.
            isDuplicateParentStateEnabled = true
            setShadowLayer(DensityUtils.dpToPx(4).toFloat(), 0f, DensityUtils.dpToPx(2).toFloat(), Color.argb(127, 0, 0, 0))
        }
    }

    companion object {


        /**
         * The list order fixes which background each name checksum maps to; changing its size or
         * order changes every card's background.
         */
        private val interestCardBackgrounds: List<Int> = listOf(
            R.drawable.interest_search_card_bg1,
            R.drawable.interest_search_card_bg2,
            R.drawable.interest_search_card_bg3,
            R.drawable.interest_search_card_bg4,
            R.drawable.interest_search_card_bg5,
            R.drawable.interest_search_card_bg6,
            R.drawable.interest_search_card_bg7,
            R.drawable.interest_search_card_bg8)
    }
}
