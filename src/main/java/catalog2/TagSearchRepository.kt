/*
 * Requests one page of tag search results with a query, an offset and a limit of options.pageSize.
 * The response is mapped through TagSearchParser into a list of Interest.
 */
package catalog2

import catalog.Interest
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.internal.operators.single.SingleMap

class TagSearchRepository(private val options: ConfigOptions) {
    fun searchTags(service: Service, query: String, offset: Int): io.reactivex.Single<List<Interest>> {
        val request = ApiRequest(service, "personalization/v1/tags/search")
        request.addQueryParameter("query", query)
        request.addQueryParameter("offset", offset.toString())
        request.addQueryParameter("limit", options.pageSize.toString())
        val observable = request.get()
        // The returned io.reactivex.Single pairs the request with TagSearchParser for its response.
        val parser = TagSearchParser(this)
        // Here the parser goes to SingleMap directly instead of inside CompositeCallback, which
        // keeps the result typed as List<Interest>.
        return SingleMap(observable, parser)
    }
}
