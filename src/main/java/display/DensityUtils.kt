package display

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.util.DisplayMetrics
import android.text.TextUtils
import android.view.View
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Screen density, size and bar metrics. The values are read from the system resources, so they
 * need no context and describe the device's display; update sets the density from new metrics.
 */
object DensityUtils {

    /** Pixels per dp. */
    @JvmField
    var density: Float = Resources.getSystem().displayMetrics.density

    @JvmField
    var Density: Float = density

    @JvmField
    var SCALE: Float = density

    /** The density rounded to a whole step: 1 for mdpi, 2 for hdpi and xhdpi, 3 for xxhdpi, 4 for xxxhdpi. */
    @JvmField
    var level: Int = density.roundToInt()

    /** The screen layout size class, from Configuration.SCREENLAYOUT_SIZE_SMALL (1) to XLARGE (4). */
    @JvmField
    val screenSize: Int = Resources.getSystem().configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK

    /** A tablet is a display whose shorter side is at least 600 dp. */
    @JvmField
    val isTablet: Boolean = Resources.getSystem().configuration.smallestScreenWidthDp >= 600

    @JvmStatic
    fun isTablet(): Boolean = isTablet

    /** Takes the density of metrics, after the display's configuration changed. */
    @JvmStatic
    fun update(metrics: DisplayMetrics) {
        density = metrics.density
        Density = density
        SCALE = density
        level = density.roundToInt()
    }

    @JvmStatic
    fun getDensity(context: Context): Float = context.resources.displayMetrics.density

    /** True for the single-column phone layout. */
    @JvmStatic
    fun current(): Boolean = !isTablet

    /** Tablets lay thumbnails out from the left edge. */
    @JvmStatic
    fun isLeftAlignedLayout(): Boolean = isTablet

    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * density).roundToInt()

    @JvmStatic
    fun dp(dp: Int): Int = dpToPx(dp)

    @JvmStatic
    fun isRtl(): Boolean = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    @JvmStatic
    fun isLandscape(): Boolean = Resources.getSystem().configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** The window's size in pixels, x the width and y the height. */
    @JvmStatic
    fun getScreenSize(context: Context?): Point {
        val metrics = (context?.resources ?: Resources.getSystem()).displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    @JvmStatic
    fun screenSize(context: Context?): Point = getScreenSize(context)

    @JvmStatic
    fun getDisplaySize(context: Context?): Point = getScreenSize(context)

    @JvmStatic
    fun getMetrics(context: Context?): Point = getScreenSize(context)

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = systemDimension(context, "status_bar_height")

    @JvmStatic
    fun statusBarHeight(context: Context): Int = getStatusBarHeight(context)

    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int = systemDimension(context, "navigation_bar_height")

    /** Room kept free above the navigation bar. */
    @JvmStatic
    fun getBottomMargin(context: Context): Int = getNavigationBarHeight(context)

    private fun systemDimension(context: Context, name: String): Int {
        val id = context.resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
