package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.evsanor.bp.android.R
import display.DensityUtils

/**
 * The loading overlay of one page: the app's logo above a spinner ([progressBar]) and a
 * horizontal bar ([progressBar2]) that shows how much of the page's document has arrived.
 */
class LogoLoaderLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val logo = ImageView(context)

    val progressBar = ProgressBar(context)

    val progressBar2 = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    /** The logo's width in pixels; the overlay is centred on a page by it. */
    val logoWidth: Int
        get() = logo.layoutParams.width

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        logo.setImageResource(R.drawable.logotype_stack_transparent)
        addView(logo, LayoutParams(DensityUtils.dp(80), DensityUtils.dp(40)))
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(progressBar2, LayoutParams(DensityUtils.dp(80), LayoutParams.WRAP_CONTENT))
    }

    fun setLogoVisibility(visibility: Int) {
        logo.visibility = visibility
    }

    fun setLogoProgressVisibility(visibility: Int) {
        progressBar.visibility = visibility
    }
}
