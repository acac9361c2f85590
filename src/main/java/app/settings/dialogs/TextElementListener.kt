/*
 * Applies the text of a parsed XML element to its target. Type 0 sets a controller's interval and
 * reschedules its message, and any other type sets a tracking flag.
 */
package app.settings.dialogs

import android.sax.EndTextElementListener
import tracking.TrackingResult

class TextElementListener(private val type: Int, private val target: Any) : EndTextElementListener {
    /**
     * android.sax calls this with the element's full text once the element ends.
     */
    override fun end(base: String) {
        when (type) {
            0 -> {
                val controller = target as MirovikController
                // Text is read as seconds; "30" gives 30000 ms. Non-integer text throws
                // NumberFormatException, and values above 2147483 overflow Int.
                controller.interval = base.toInt() * 1000
                // Removing pending message 1 first leaves a single delayed message using the new
                // interval.
                controller.handler.removeMessages(1)
                controller.handler.sendEmptyMessageDelayed(1, controller.interval.toLong())
            }
            else -> {
                val result = target as TrackingResult
                // toBoolean gives true only for "true" in any letter case, and false for anything
                // else.
                result.enabled = base.toBoolean()
            }
        }
    }
}
