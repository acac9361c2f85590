/*
 * Receives the text of a finished SAX element and acts by mode: mode 0 parses it into a rectangle
 * added to a list, dropping text that fails to parse, and any other mode sets a library item's
 * title.
 */
package app.layout2

import android.sax.EndTextElementListener
import app.account.AffiliationHolder
import app.library.MyLibraryItem

internal class LinkTextEndListener(private val mode: Int, private val target: Any) :
    EndTextElementListener {

    override fun end(body: String?) {
        when (this.mode) {
            0 -> {
                val rect = TextRect.parse(body)
                if (rect != null) {
                    (target as MutableList<TextRect>).add(rect)
                }
            }
            else -> {
                val holder = target as AffiliationHolder<*>
                // When the holder has no value, the body is ignored.
                if (holder.value != null) {
                    (holder.value as MyLibraryItem).title = body
                }

            }
        }
    }

}
