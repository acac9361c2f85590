/*
 * Replacement span that takes one pixel of width and draws a horizontal line lineWidthInPixel long
 * at the line's top. The line starts at x 0 rather than at the span's position and uses the text
 * paint.
 */
package app.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class LineSpan(
        private val lineWidthInPixel: Int
) :
        ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val res = 1
        return res
    }

    override fun draw(
            canvas: Canvas, text: CharSequence, start: Int, end: Int,
            x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        canvas.drawLine(0f, top.toFloat(), lineWidthInPixel.toFloat(), top.toFloat(), paint)
    }

}
