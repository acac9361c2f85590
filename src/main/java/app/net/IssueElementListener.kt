package app.net

import android.sax.StartElementListener
import org.xml.sax.Attributes

/**
 * Reads the &lt;issue&gt; element of a get-issues answer: each of its attributes ("result", "cid",
 * "date", "price", "request-access-result", ...) goes into the map by name, where the order flow
 * reads them as the response's headers.
 */
class IssueElementListener(private val headers: MutableMap<String, String>) : StartElementListener {
    override fun start(attributes: Attributes) {
        for (i in 0 until attributes.length) {
            val name = attributes.getLocalName(i).ifEmpty { attributes.getQName(i) }
            headers[name] = attributes.getValue(i)
        }
    }
}
