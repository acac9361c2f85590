package app.articles2

import app.catalog3.ApiRequest
import app.xml.XmlNode
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.util.concurrent.Callable

/**
 * Downloads the catalog of the parser's service (the content server's "get-catalog" command) and
 * returns its response element as a tree. Runs on the calling thread.
 */
class CatalogXmlCall(private val parser: CategoryParser) : Callable<XmlNode> {
    override fun call(): XmlNode {
        val request = ApiRequest("get-catalog", false)
        request.execute(parser.service, null)
        val document = XmlNode()
        document.parse(InputStreamReader(ByteArrayInputStream(request.responseBytes), Charsets.UTF_8))
        // The answer is <nd><response>...</response></nd>; a document without a response element
        // is read as an empty catalog.
        return document.child("response") ?: XmlNode("response")
    }
}
