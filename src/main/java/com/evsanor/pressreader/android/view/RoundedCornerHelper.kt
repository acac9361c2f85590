package com.evsanor.pressreader.android.view

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import kotlin.math.min

/**
 * Clips a view to a rounded rectangle through its outline. The radius is either in pixels
 * ([RadiusMode.ABSOLUTE]) or a fraction of the view's shorter side ([RadiusMode.RELATIVE], 0.5
 * gives a circle or a pill).
 */
class RoundedCornerHelper(private val view: View) : ViewOutlineProvider() {

    enum class RadiusMode { ABSOLUTE, RELATIVE }

    private var radius = 0f
    private var mode = RadiusMode.ABSOLUTE

    fun setCornerRadius(radius: Float, mode: RadiusMode) {
        this.radius = radius
        this.mode = mode
        view.outlineProvider = this
        view.clipToOutline = radius > 0f
        view.invalidateOutline()
    }

    override fun getOutline(view: View, outline: Outline) {
        val px = when (mode) {
            RadiusMode.ABSOLUTE -> radius
            RadiusMode.RELATIVE -> radius * min(view.width, view.height)
        }
        outline.setRoundRect(0, 0, view.width, view.height, px)
    }
}
