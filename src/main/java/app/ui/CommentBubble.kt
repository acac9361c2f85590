package app.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import app.layout2.Article

/**
 * The bubble drawn over an article on the page, showing how many comments it has. The bubble
 * bitmap is cached with the [scale] and comment count ([index]) it was drawn for.
 */
abstract class CommentBubble(article: Article) {

    @JvmField
    protected val mArticle: Article = article

    /** The article's box on the page, in page coordinates. */
    @JvmField
    var bounds: RectF = RectF()

    @JvmField
    protected var bitmap: Bitmap? = null

    @JvmField
    protected var scale: Float = 0f

    @JvmField
    protected var index: Int = 0

    /** The number the bubble shows: the article's comment count (0 = no bubble). */
    val commentId: Int
        get() = mArticle.fontSize

    companion object {
        @JvmField
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textAlign = Paint.Align.CENTER
        }

        /** Bubble of an article with at least as many up votes as down votes. */
        @JvmField
        val likePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x2E, 0x7D, 0x32) }

        /** Bubble of an article with more down votes than up votes. */
        @JvmField
        val hatePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0xC6, 0x28, 0x28) }
    }
}
