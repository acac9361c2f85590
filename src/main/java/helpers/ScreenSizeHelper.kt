package helpers

import android.content.Context
import display.DensityUtils

/**
 * The room a screen lays its content out in, in pixels: the display's size at first, then what
 * [update] gives once the screen knows its bars. With [landscape] the longer side counts as the
 * width.
 */
class ScreenSizeHelper(context: Context, private val landscape: Boolean) {

    var width: Int
        private set

    var height: Int
        private set

    /** How many columns the content is laid out in. */
    var columns: Int = 1
        private set

    init {
        val size = DensityUtils.screenSize(context)
        width = if (landscape) maxOf(size.x, size.y) else size.x
        height = if (landscape) minOf(size.x, size.y) else size.y
    }

    fun update(width: Int, height: Int, columns: Int) {
        this.width = width
        this.height = height
        this.columns = columns
    }
}
