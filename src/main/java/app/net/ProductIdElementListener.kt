package app.net

import android.sax.StartElementListener
import org.xml.sax.Attributes
import java.util.Date

/**
 * Reads each &lt;product-id&gt; of a get-issues answer: the products the server asks to download
 * for the issue of [date]. Each one goes into [products] as the issue date and the element's
 * attributes by name.
 */
class ProductIdElementListener(
    private val date: Date,
    private val products: MutableList<Any>
) : StartElementListener {
    override fun start(attributes: Attributes) {
        val values = HashMap<String, String>()
        for (i in 0 until attributes.length) {
            val name = attributes.getLocalName(i).ifEmpty { attributes.getQName(i) }
            values[name] = attributes.getValue(i)
        }
        products.add(Pair(date, values))
    }
}
