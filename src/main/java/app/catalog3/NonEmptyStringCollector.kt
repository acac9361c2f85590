/*
 * Adds each element's text to the list once, skipping null, empty and already present strings.
 */
package app.catalog3

import android.sax.EndTextElementListener
import android.text.TextUtils

class NonEmptyStringCollector(val authorsList: MutableList<String>) : EndTextElementListener {
    override fun end(string: String?) {
        if (!TextUtils.isEmpty(string) && !authorsList.contains(string)) {
            authorsList.add(string!!)
        }
    }
}
