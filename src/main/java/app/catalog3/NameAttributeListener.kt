package app.catalog3

import android.sax.StartElementListener
import app.account.AffiliationHolder
import org.xml.sax.Attributes

/**
 * Stores the name attribute of an element.
 *
 * @param currentAttribute holder that receives the name attribute
 */
class NameAttributeListener(private val currentAttribute: AffiliationHolder<String>) : StartElementListener {

  /**
   * Reads the name attribute of the start of element.
   *
   * @param attributes list of attributes
   */
  override fun start(attributes: Attributes) {
    // Overwritten on every element; a missing name attribute stores null.
    currentAttribute.value = attributes.getValue("name")
  }
}
