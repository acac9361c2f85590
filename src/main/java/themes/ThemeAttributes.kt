package themes

import android.content.Context
import android.util.TypedValue

/**
 * Reads resource ids from the context's theme.
 */
object ThemeAttributes {

    /** The resource the theme's [attr] points to, or [fallback] when the theme leaves it unset. */
    @JvmStatic
    fun resolve(context: Context, attr: Int, fallback: Int): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(attr, value, true) && value.resourceId != 0) value.resourceId else fallback
    }
}
