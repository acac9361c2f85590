/*
 * Bundles a SpanStyle, a ParagraphStyle and an optional PlatformTextStyle into one immutable text
 * style. Styles are built either from these parts or from a few loose attributes. They are changed
 * only by copy, which rebuilds both parts, or by the merge overloads, which hand the work to the
 * span and paragraph mergers. equals, hashCode and toString cover all three parts, and Default is
 * the style built from the loose-attribute defaults.
 */
package ui.text

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import ui.text.font.CustomFontFamily
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.ColorStyle
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextForegroundStyle
import androidx.compose.ui.unit.TextUnit

class TextStyle(
    val spanStyle: SpanStyle, // 文字级样式
    val paragraphStyle: ParagraphStyle, // 段落级样式
    val platformStyle: PlatformTextStyle? // 平台系统级样式，ParagraphStyle.platformStyle
) {
    /**
     * platformStyle is derived from the paragraph's platform style, or is null when the paragraph
     * has none, so the two stay in step.
     */
    constructor(
        spanStyle: SpanStyle,
        paragraphStyle: ParagraphStyle
    ) : this(spanStyle, paragraphStyle, paragraphStyle.platformStyle?.let { PlatformTextStyle(it) })

    /**
     * Attributes not offered here are filled with Color.Unspecified, nulls, and the same
     * TextAlign, TextDirection, LineBreak and Hyphens values that merge uses as defaults.
     * platformStyle is always null.
     */
    constructor( // 拆解字段构建
        fontSize: TextUnit = TextUnit.Unspecified, // 文字级样式
        fontWeight: FontWeight? = null, // 文字级样式
        fontFamily: CustomFontFamily? = null, // 文字级样式
        letterSpacing: TextUnit = TextUnit.Unspecified, // 文字级样式
        // 段落级样式
        lineHeight: TextUnit = TextUnit.Unspecified
    ) : this(
        SpanStyle(
            Color.Unspecified,
            fontSize,
            fontWeight,
            null,
            null,
            fontFamily,
            null,
            letterSpacing,
            null,
            null,
            null,
            Color.Unspecified,
            null,
            null,
            null
        ),
        ParagraphStyle(
            TextAlign(Int.MIN_VALUE),
            TextDirection(Int.MIN_VALUE),
            lineHeight,
            null,
            null,
            null,
            LineBreak(0),
            Hyphens(Int.MIN_VALUE),
            null
        ),
        null
    )

    /**
     * Returns a copy of this style with the given attributes replaced.
     */
    fun copy(
        fontSize: TextUnit = this.spanStyle.fontSize,
        fontWeight: FontWeight? = this.spanStyle.fontWeight,
        fontFamily: FontFamily? = this.spanStyle.fontFamily,
        letterSpacing: TextUnit = this.spanStyle.letterSpacing,
        lineHeight: TextUnit = this.paragraphStyle.lineHeight,
        platformStyle: PlatformTextStyle? = this.platformStyle,
        lineHeightStyle: LineHeightStyle? = this.paragraphStyle.lineHeightStyle
    ): TextStyle {
        val color = spanStyle.textForegroundStyle.color
        // keeps the current foreground style when the color is unchanged
        val foregroundStyle = if (color == spanStyle.textForegroundStyle.color) {
            spanStyle.textForegroundStyle
        } else if (color != Color.Unspecified) {
            ColorStyle(color)
        } else {
            TextForegroundStyle.Unspecified
        }
        // Only the four span attributes from the parameters change. Every other span field,
        // including font style and decoration, is copied from the current span style.
        val newSpanStyle = SpanStyle(
            foregroundStyle,
            fontSize,
            fontWeight,
            spanStyle.fontStyle,
            spanStyle.fontSynthesis,
            fontFamily,
            spanStyle.fontFeatureSettings,
            letterSpacing,
            spanStyle.baselineShift,
            spanStyle.textGeometricTransform,
            spanStyle.localeList,
            spanStyle.background,
            spanStyle.textDecoration,
            spanStyle.shadow,
            spanStyle.drawStyle
        )
        // The paragraph's platform part comes from the platformStyle argument, so passing null
        // drops it even if the current paragraph has one. Alignment, direction, indent, line
        // break, hyphens and motion are kept.
        val newParaStyle = ParagraphStyle(
            paragraphStyle.textAlign,
            paragraphStyle.textDirection,
            lineHeight,
            paragraphStyle.textIndent,
            platformStyle?.paragraphStyle,
            lineHeightStyle,
            paragraphStyle.lineBreak,
            paragraphStyle.hyphens,
            paragraphStyle.textMotion
        )
        // platformStyle is stored exactly as given, which keeps the field consistent with the
        // paragraph's platform part.
        return TextStyle(
            spanStyle = newSpanStyle,
            paragraphStyle = newParaStyle,
            platformStyle = platformStyle
        )
    }

    /**
     * Merges the given attributes into this style; returns this style when nothing changed.
     */
    fun merge(
        color: Color = Color.Unspecified,
        fontSize: TextUnit = TextUnit.Unspecified,
        fontWeight: FontWeight? = null,
        fontStyle: FontStyle? = null,
        fontFamily: FontFamily? = null,
        letterSpacing: TextUnit = TextUnit.Unspecified,
        textDecoration: TextDecoration? = null,
        textAlign: TextAlign = TextAlign(Int.MIN_VALUE),
        lineHeight: TextUnit = TextUnit.Unspecified
    ): TextStyle {
        // Caller values go into their own slots, while span attributes this overload does not
        // expose are passed as fixed nulls, Float.NaN and Color.Unspecified.
        val mergedSpanStyle = SpanStyleMerger.merge(
            spanStyle,
            color,
            null,
            Float.NaN,
            fontSize,
            fontWeight,
            fontStyle,
            null,
            fontFamily,
            null,
            letterSpacing,
            null,
            null,
            null,
            Color.Unspecified,
            textDecoration,
            null,
            null
        )
        // Only textAlign and lineHeight vary here. Direction, line break and hyphens get the same
        // fixed values the loose-attribute constructor uses.
        val mergedParagraphStyle = ParagraphStyleMerger.merge(
            paragraphStyle,
            textAlign,
            TextDirection(Int.MIN_VALUE),
            lineHeight,
            null,
            null,
            null,
            LineBreak(0),
            Hyphens(Int.MIN_VALUE),
            null
        )
        // This is a reference comparison: if both mergers hand back the existing instances, no new
        // style is allocated. The new style goes through the two-argument constructor, so
        // platformStyle is re-derived from the merged paragraph style.
        return if (spanStyle !== mergedSpanStyle || paragraphStyle !== mergedParagraphStyle) {
            TextStyle(mergedSpanStyle, mergedParagraphStyle)
        } else {
            this
        }
    }

    /**
     * Returns a new text style that combines this style with the given [other] style,
     * or this style when [other] is null or the default style.
     */
    fun merge(other: TextStyle?): TextStyle {
        // The Default check uses equals, so any style structurally equal to Default is skipped,
        // not only the Default instance.
        if (other == null || other == Default) return this

        // This is built with the two-argument constructor, so this style's own platformStyle is
        // replaced by the one derived from the merged paragraph.
        return TextStyle(
            spanStyle.merge(other.spanStyle), // other 往 this 上去合并
            paragraphStyle.merge(other.paragraphStyle)
        )
    }

    /**
     * The color is read from the foreground style and is not stored separately.
     */
    val color: Color
        get() = spanStyle.textForegroundStyle.color

    /**
     * Two styles are equal only when the span, paragraph and platform styles all match by equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextStyle) return false

        if (spanStyle != other.spanStyle) return false
        if (paragraphStyle != other.paragraphStyle) return false
        if (platformStyle != other.platformStyle) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same three fields as equals, with 31 as the multiplier and 0 for a null
        // platformStyle, so equal styles hash alike.
        var result = spanStyle.hashCode()
        result = 31 * result + paragraphStyle.hashCode()
        result = 31 * result + (platformStyle?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Flattens the span and paragraph fields into one list, with color read through the color
        // property.
        return "TextStyle(" +
                "color=$color, " +
                "brush=${spanStyle.textForegroundStyle.brush}, " +
                "alpha=${spanStyle.textForegroundStyle.alpha}, " +
                "fontSize=${spanStyle.fontSize}, " +
                "fontWeight=${spanStyle.fontWeight}, " +
                "fontStyle=${spanStyle.fontStyle}, " +
                "fontSynthesis=${spanStyle.fontSynthesis}, " +
                "fontFamily=${spanStyle.fontFamily}, " +
                "fontFeatureSettings=${spanStyle.fontFeatureSettings}, " +
                "letterSpacing=${spanStyle.letterSpacing}, " +
                "baselineShift=${spanStyle.baselineShift}, " +
                "textGeometricTransform=${spanStyle.textGeometricTransform}, " +
                "localeList=${spanStyle.localeList}, " +
                "background=${spanStyle.background}, " +
                "textDecoration=${spanStyle.textDecoration}, " +
                "shadow=${spanStyle.shadow}, " +
                "drawStyle=${spanStyle.drawStyle}, " +
                "textAlign=${paragraphStyle.textAlign}, " +
                "textDirection=${paragraphStyle.textDirection}, " +
                "lineHeight=${paragraphStyle.lineHeight}, " +
                "textIndent=${paragraphStyle.textIndent}, " +
                "platformStyle=$platformStyle, " +
                "lineHeightStyle=${paragraphStyle.lineHeightStyle}, " +
                "lineBreak=${paragraphStyle.lineBreak}, " +
                "hyphens=${paragraphStyle.hyphens}, " +
                "textMotion=${paragraphStyle.textMotion}" +
                ")"
    }

    companion object {
        /**
         * Built from the loose-attribute constructor with every default, so merge(other) ignores
         * any style equal to it.
         */
        val Default = TextStyle()
    }
}
