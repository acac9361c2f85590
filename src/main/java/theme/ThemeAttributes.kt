package theme

import android.content.Context
import android.util.TypedValue
import androidx.core.content.ContextCompat

/**
 * The colour a theme attribute (such as android.R.attr.textColorPrimary) holds in this context's
 * theme; an attribute that names a colour resource or a colour list gives its default colour.
 */
fun Context.resolveColorAttribute(attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    return if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
}
