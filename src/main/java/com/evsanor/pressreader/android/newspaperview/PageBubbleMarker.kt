/*
 * Draws a comment-count bubble for an article on a page canvas. The bubble is rendered into a
 * cached bitmap that is rebuilt only when the scale or the comment number changes. The cached
 * bitmap is then blitted at the article's scaled bounds.
 */
package com.evsanor.pressreader.android.newspaperview

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import app.di3.AppContext
import app.layout2.Article
import app.ui.CommentBubble
import com.evsanor.bp.android.R
import display.DensityUtils
import logging.Logger
import kotlin.math.sqrt

class PageBubbleMarker(article: Article) : CommentBubble(article), BubbleMarker {

    override fun getRect(): RectF = bounds

    override fun drawBubble(canvas: Canvas, xOffset: Float, yOffset: Float, scale: Float, baseScale: Float, showBounds: Boolean, canvasScale: Float): RectF? {
        // Without comments no bubble is drawn.
        if (commentId == 0) return null

        // When none of these triggers hold, the cached bitmap is reused and only the final draw
        // runs.
        if (this.scale != scale || index != commentId || bitmap == null) {
            val zoom = scale / baseScale
            val offset = 4 * zoom * DensityUtils.density
            // Example: with scale 2, baseScale 1 and density 2, zoom is 2, offset is 4·2·2 = 16
            // and roundedOffset is √(16·16/2) ≈ 11.3.
            val roundedOffset = sqrt((offset * offset / 2f).toDouble()).toFloat()
            val textSize = AppContext.getInstance().context.resources.getDimension(R.dimen.bubble_text_size).toInt() * zoom
            val line = commentId.toString()
            val textPaint = CommentBubble.textPaint
            textPaint.textSize = textSize
            var lineBounds = Rect()
            textPaint.getTextBounds(line, 0, line.length, lineBounds)

            // The text box is widened to be at least square, so one digit still gives a round
            // bubble.
            if (lineBounds.width() < lineBounds.height()) {
                lineBounds.right = lineBounds.left + lineBounds.height()
            }

            // Padding of offset goes on every side, plus one more offset of height for the tail.
            // With offset 16, a 20×24 text box gives a 52×72 bubble.
            val ownBounds = RectF(0f, 0f, lineBounds.width() + offset * 2, lineBounds.height() + offset * 2 + offset)
            val currentBitmap = bitmap
            // The old bitmap is recycled and released before allocating. If allocation fails,
            // bitmap stays null and the next call tries again.
            currentBitmap?.recycle()
            bitmap = null

            try {
                val width = Math.ceil(ownBounds.width().toDouble()).toInt()
                val height = Math.ceil(ownBounds.height().toDouble()).toInt()
                if (width < 1 || height < 1) return null
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                this.scale = zoom
                index = commentId
            } catch (e: Throwable) {
                Logger.log(e)
                return null
            }

            val c = Canvas(bitmap!!)
            // Rounded bubble with a small tail at its bottom-left corner
            val circlePath = Path().apply {
                // The rounded body fills all but the bottom offset. The tail is a triangle from
                // the left edge down to the bottom corner and back in to (offset, body bottom).
                addRoundRect(RectF(0f, 0f, ownBounds.width(), ownBounds.height() - offset), roundedOffset, roundedOffset, Path.Direction.CCW)
                moveTo(0f, ownBounds.height() - offset * 2)
                lineTo(0f, ownBounds.height())
                lineTo(offset, ownBounds.height() - offset)
                close()
            }
            // The paint is chosen by comparing the article's pageCount with its pageHeight.
            c.drawPath(circlePath, if (mArticle.pageCount > mArticle.pageHeight) hatePaint else likePaint)
            c.drawText(line, ownBounds.width() / 2f, offset + lineBounds.height(), textPaint)
            c.save()
        }


        // The bitmap is centred horizontally on the scaled right edge of bounds, and its bottom
        // sits on the scaled top edge. This method always returns null.
        bitmap?.let {
            bounds?.let { rect ->
                canvas.drawBitmap(it, xOffset + rect.right * scale - it.width / 2, yOffset + rect.top * scale - bitmap!!.height, null)
            }
        }
        return null
    }

    override fun intersectsRect(canvasRect: RectF, scale: Float): Boolean {
        // intersect modifies only the temporary scaled rectangle. It returns whether that
        // rectangle overlaps canvasRect.
        return with(bounds) { RectF(left * scale, top * scale, right * scale, bottom * scale).intersect(canvasRect) }
    }

    override fun getArticle(): Any = mArticle
}
