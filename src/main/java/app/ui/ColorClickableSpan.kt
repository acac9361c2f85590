/*
 * Clickable span that paints its text in color after the default link styling runs, so color
 * replaces the link color.
 */
package app.ui

import android.content.res.ColorStateList
import android.text.TextPaint
import android.text.style.ClickableSpan

abstract class ColorClickableSpan : ClickableSpan() {
    var color: Int = 0
    var textColor: ColorStateList? = null

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = color
    }
}
