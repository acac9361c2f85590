package app.catalog3

import app.xml.XmlNode
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.util.concurrent.Callable

/**
 * Asks the content server ("get-latest-issues") for the latest issue of each publication in
 * [list], or of every publication of the service when the list is empty, and returns the response
 * element. Runs on the calling thread.
 */
class LatestIssueInfoCall(private val service: Service, private val list: List<Publication2>) : Callable<XmlNode> {
    override fun call(): XmlNode {
        val request = ApiRequest("get-latest-issues", false)
        val body = StringBuilder()
        for (publication in list) {
            val cid = publication.cid ?: continue
            body.append("<CID>").append(android.text.TextUtils.htmlEncode(cid)).append("</CID>")
        }
        request.body = body.toString()
        request.execute(service, null)
        val document = XmlNode()
        document.parse(InputStreamReader(ByteArrayInputStream(request.responseBytes), Charsets.UTF_8))
        return document.child("response") ?: XmlNode("response")
    }
}
