package app.net

import android.sax.StartElementListener
import org.xml.sax.Attributes

/**
 * Reads each &lt;bundle&gt; of the internal bundle products of a get-issues answer: the bundles
 * the issue is part of, each as its attributes by name.
 */
class BundleElementListener(private val bundles: MutableList<Any>) : StartElementListener {
    override fun start(attributes: Attributes) {
        val values = HashMap<String, String>()
        for (i in 0 until attributes.length) {
            val name = attributes.getLocalName(i).ifEmpty { attributes.getQName(i) }
            values[name] = attributes.getValue(i)
        }
        bundles.add(values)
    }
}
