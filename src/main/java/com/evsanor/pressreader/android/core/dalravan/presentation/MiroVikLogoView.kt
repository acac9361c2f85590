package com.evsanor.pressreader.android.core.dalravan.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The sponsor line of an offer: "brought to you by" above the sponsor's name. The caller fills
 * both texts through [binding].
 */
class MiroVikLogoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** The view's two texts. */
    class Binding(val broughtByText: TextView, val sponsorText: TextView)

    val binding = Binding(TextView(context), TextView(context))

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(binding.broughtByText)
        addView(binding.sponsorText)
    }
}
