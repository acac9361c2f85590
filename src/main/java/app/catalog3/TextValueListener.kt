/*
 * Stores each element's text in the map under the name currently held in the holder. A repeated
 * name overwrites the earlier value.
 */
package app.catalog3

import android.sax.EndTextElementListener
import app.account.AffiliationHolder

class TextValueListener(val result: MutableMap<String, String>, val currentAttribute: AffiliationHolder<String>) : EndTextElementListener {
  override fun end(value: String?) {
    result[currentAttribute.value!!] = value!!
  }
}
