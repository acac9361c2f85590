/*
 * Stores the text of each ended element in the holder and replaces any earlier value.
 */
package app.catalog3

import android.sax.EndTextElementListener
import app.account.AffiliationHolder

class ResultTextListener(private val result: AffiliationHolder<String>) : EndTextElementListener {
    override fun end(string: String) {
        result.value = string
    }
}
