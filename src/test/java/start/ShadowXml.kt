package start

import android.util.Xml
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.xml.sax.ContentHandler
import org.xml.sax.InputSource
import java.io.InputStream
import java.io.Reader
import java.io.StringReader
import javax.xml.parsers.SAXParserFactory

/**
 * The host's stand-in for android.util.Xml's parsing: a phone parses with its native Expat, which
 * Robolectric doesn't have, so the same SAX events come from the JDK's namespace-aware parser.
 */
@Implements(Xml::class)
class ShadowXml {
    companion object {
        private fun parse(source: InputSource, handler: ContentHandler) {
            val factory = SAXParserFactory.newInstance().apply { isNamespaceAware = true }
            factory.newSAXParser().xmlReader.apply { contentHandler = handler }.parse(source)
        }

        @JvmStatic @Implementation
        fun parse(stream: InputStream, encoding: Xml.Encoding, handler: ContentHandler) =
            parse(InputSource(stream).apply { this.encoding = encoding.name.replace('_', '-') }, handler)

        @JvmStatic @Implementation
        fun parse(xml: String, handler: ContentHandler) = parse(InputSource(StringReader(xml)), handler)

        @JvmStatic @Implementation
        fun parse(reader: Reader, handler: ContentHandler) = parse(InputSource(reader), handler)
    }
}
