package com.evsanor.pressreader.android.newspaperview

import android.graphics.Canvas
import android.graphics.RectF

/** A marker drawn over the page for one article. */
interface BubbleMarker {
    fun getRect(): RectF

    fun drawBubble(canvas: Canvas, xOffset: Float, yOffset: Float, scale: Float, baseScale: Float, showBounds: Boolean, canvasScale: Float): RectF?

    fun intersectsRect(canvasRect: RectF, scale: Float): Boolean

    fun getArticle(): Any
}
