/*
 * Builds and synchronously runs a get-titles-view request that asks the server to ignore its
 * cache, then returns the raw response.
 */
package app.articles2

import app.catalog3.ApiRequest as XmlApiRequest
import java.util.concurrent.Callable

class TitlesViewTask(val titlesOwner: TitlesOwner) :
    Callable<Any?> {
    override fun call(): Any? {
        val owner = titlesOwner
        val request = XmlApiRequest(
            "get-titles-view",
            true
        )
        // The body must be set before execute, which sends it for the owner's service.
        request.body = "<ignore-cache>true</ignore-cache>"
        request.execute(owner.service, null)
        return request.response
    }
}
