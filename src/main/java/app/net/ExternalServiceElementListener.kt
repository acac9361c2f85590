package app.net

import android.sax.StartElementListener
import org.xml.sax.Attributes

/**
 * Reads the &lt;external-service&gt; element of a get-issues answer: each attribute goes into the
 * headers under "external-service-" and its name, so its "response" is the
 * "external-service-response" text the order flow shows as it is.
 */
class ExternalServiceElementListener(private val headers: MutableMap<String, String>) : StartElementListener {
    override fun start(attributes: Attributes) {
        for (i in 0 until attributes.length) {
            val name = attributes.getLocalName(i).ifEmpty { attributes.getQName(i) }
            headers["external-service-$name"] = attributes.getValue(i)
        }
    }
}
