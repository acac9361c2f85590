/*
 * Shows a partner's logo above centred banner text, on a background built from the configuration's
 * colours. bindBanner drops colour strings that fail to parse, then uses a gradient for two or
 * more colours, a flat fill for one, and no background for none. The static bind passes straight
 * to bindBanner, so both paths draw alike.
 */
package com.evsanor.pressreader.android.core.dalravan.presentation

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import dalravan.DalraVanConfigurationItem

/**
 * The co-branding banner: the partner's logo and banner text on the partner's colours (one colour,
 * or a gradient at the configured angle).
 */
class DalraVanBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val logoView = ImageView(context).apply { adjustViewBounds = true }
    private val textView = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(logoView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Shows the configuration's logo, text and colours. */
    fun bindBanner(item: DalraVanConfigurationItem) {
        // Bad or empty entries are dropped, so ["ff0000", "oops"] leaves one colour and a flat
        // fill, not a gradient.
        val colors = item.colors.mapNotNull { parseColor(it) }
        background = when {
            // A missing angle counts as 0, left to right.
            colors.size > 1 -> GradientDrawable(orientationFor(item.gradientAngle ?: 0), colors.toIntArray())
            colors.size == 1 -> GradientDrawable().apply { setColor(colors[0]) }
            else -> null
        }
        // A null, empty or unparseable text colour leaves the text in its current colour.
        parseColor(item.textColor)?.let { textView.setTextColor(it) }
        textView.text = item.bannerText
        Glide.with(this).load(item.logo).into(logoView)
    }

    private fun parseColor(color: String?): Int? =
        if (color.isNullOrEmpty()) null else try {
            // Color.parseColor needs the leading '#', so "ff0000" becomes "#ff0000"; it throws
            // IllegalArgumentException on a form it can't read, and that counts as no colour.
            Color.parseColor(if (color.startsWith("#")) color else "#$color")
        } catch (e: IllegalArgumentException) {
            null
        }

    /** The gradient direction of an angle in degrees, 0 running left to right, counter-clockwise. */
    private fun orientationFor(angle: Int): GradientDrawable.Orientation =
        when (((angle % 360) + 360) % 360 / 45) {
            // The angle is normalised into 0 to 359, then snapped down to its 45-degree step. For
            // example, -90 gives 270, and 270 / 45 = 6, so TOP_BOTTOM; 100 gives step 2, so
            // BOTTOM_TOP.
            1 -> GradientDrawable.Orientation.BL_TR
            2 -> GradientDrawable.Orientation.BOTTOM_TOP
            3 -> GradientDrawable.Orientation.BR_TL
            4 -> GradientDrawable.Orientation.RIGHT_LEFT
            5 -> GradientDrawable.Orientation.TR_BL
            6 -> GradientDrawable.Orientation.TOP_BOTTOM
            7 -> GradientDrawable.Orientation.TL_BR
            else -> GradientDrawable.Orientation.LEFT_RIGHT
        }

    companion object {
        @JvmStatic
        fun bind(view: DalraVanBannerView, item: DalraVanConfigurationItem) {
            view.bindBanner(item)
        }
    }
}
