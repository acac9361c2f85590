/*
 * Holds empty, overridable callbacks for article, page, search and sharing events, and static
 * helpers that blend two ARGB colors. A subclass overrides only the callbacks it needs.
 * interpolateColor decodes each color channel from sRGB into linear light with srgbToLinear and
 * blends it there. It then encodes the result back with linearToSrgb, so a transition is computed
 * in linear space rather than on gamma-encoded values.
 */
package app.actions

import android.view.View
import app.layout2.Article
import app.search.QueryPayload
import kotlin.math.pow
import app.animation2.ValueInterpolator

/**
 * Every callback has an empty body, so a caller can invoke any of them on a bare adapter and
 * nothing happens.
 */
open class ArticleEventAdapter {
    open fun onArticleOpened(articleId: String, title: String?) {}
    open fun onDetached() {}
    open fun onHidden() {}
    open fun onShown() {}
    open fun onPageChanged(page: Int, pageTitle: String?) {}
    open fun onArticleSelected(article: Article) {}
    open fun onArticleChanged(article: Article) {}
    open fun onArticleViewAttached(article: Article?, view: View?) {}
    open fun onReset() {}
    open fun onArticleDismissed(article: Article) {}
    open fun onSearchStarted(payload: QueryPayload) {}
    open fun onArticleAction(article: Article) {}
    open fun onTranslate(article: Article?, anchor: View?) {}
    open fun shareArticle(article: Article) {}
    open fun openArticle(article: Article) {}
    open fun onDismiss() {}
    open fun onFollow() {}
    open fun hide() {}
    open fun onOpenComments(threadId: String?, title: String?) {}
    open fun onEdit(articleId: String?, issueId: String?) {}
    open fun onShare() {}
    open fun onOtherStoryFromVideo(article: Article) {}
    open fun onDelete(article: Article) {}
    open fun onReply(payload: QueryPayload) {}
    open fun onOpenArticle(article: Article) {}
    open fun onCustomAction(article: Article, view: View?) {}

    companion object {
        @JvmStatic
        fun srgbToLinear(value: Float): Float {
            // Decodes one sRGB channel in the range 0..1, linear below the 0.04045 knee and a 2.4
            // power curve above it; for example, 0.5 becomes ((0.5 + 0.055) / 1.055)^2.4 ≈ 0.214.
            return if (value <= 0.04045f) value / 12.92f else (((((value + 0.055f) / 1.055f).toDouble()).pow(2.4f.toDouble()).toFloat())).toFloat()
        }
        @JvmStatic
        fun linearToSrgb(linear: Float): Float {
            // Inverse of srgbToLinear, where 0.41666666 is 1/2.4; for example, 0.214 becomes
            // 0.214^(1/2.4) * 1.055 - 0.055 ≈ 0.5.
            return if (linear <= 0.0031308f) linear * 12.92f else ((linear.toDouble().pow(0.41666666f.toDouble()) * 1.055f.toDouble() - 0.055f.toDouble()).toFloat())
        }
        @JvmStatic
        fun interpolateColor(fraction: Float, colorStart: Int, colorEnd: Int): Int {
            // Equal colors return unchanged, skipping the round trip through float conversion and
            // rounding.
            if (colorStart == colorEnd) {
                return colorStart
            }
            // Alpha is only scaled to 0..1 and never gamma-decoded, because it is not a light
            // intensity.
            val startAlpha = ((colorStart shr 24) and 0xFF) / 255.0f
            val startRed = srgbToLinear(((colorStart shr 16) and 0xFF) / 255.0f)
            val startGreen = srgbToLinear(((colorStart shr 8) and 0xFF) / 255.0f)
            val startBlue = srgbToLinear((colorStart and 0xFF) / 255.0f)

            val endAlpha = ((colorEnd shr 24) and 0xFF) / 255.0f
            val endRed = srgbToLinear(((colorEnd shr 16) and 0xFF) / 255.0f)
            val endGreen = srgbToLinear(((colorEnd shr 8) and 0xFF) / 255.0f)
            val endBlue = srgbToLinear((colorEnd and 0xFF) / 255.0f)

            // Each channel is blended on its own through ValueInterpolator, with the same fraction
            // for all four channels.
            val a = ValueInterpolator.interpolate(endAlpha, startAlpha, fraction, startAlpha)
            val r = ValueInterpolator.interpolate(endRed, startRed, fraction, startRed)
            val g = ValueInterpolator.interpolate(endGreen, startGreen, fraction, startGreen)
            val b = ValueInterpolator.interpolate(endBlue, startBlue, fraction, startBlue)

            // Colour channels are re-encoded to sRGB, rounded to 0..255 and packed back into ARGB
            // order; an alpha of 128 or more sets the sign bit, which is normal for a packed Int
            // color.
            return (Math.round(a * 255.0f) shl 24) or (Math.round(linearToSrgb(r) * 255.0f) shl 16) or (Math.round(linearToSrgb(g) * 255.0f) shl 8) or Math.round(linearToSrgb(b) * 255.0f)
        }
    }
}
