/*
 * Builds a GET request to the current service's v2/search endpoint and returns its JSON as a
 * Single. Fixed parameters come first, then optional filters from the payload, then the sort
 * order, continuation token and limit.
 */
package app.catalog3

import app.gallery.ServiceProvider
import app.search.QueryPayload
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.net.ApiRequest
import org.json.JSONObject

object SearchRequestFactory {

    @JvmStatic
    fun buildSearch(params: QueryPayload, limit: Int, continuationToken: Int, sorting: SortOrder): io.reactivex.Single<JsonElement> {
        val request = ApiRequest(ServiceProvider.getService(), "v2/search")
        request.addQueryParameter("Query", params.getQuery())
        request.addQueryParameter("DocumentsType", "1")
        request.addQueryParameter("ArticleSearchFields", "All")
        request.addQueryParameter("AdditionalFields", "All")
        request.addQueryParameter("ShortTextLength", "200")

        // The payload must be a JSONObject. optString gives an empty string for absent keys, so
        // each length check below skips any filter that is not set.
        val data = params.payload as JSONObject
        if (data.optString("author")
                .length > 0
        ) request.addQueryParameter("Author", data.optString("author"))
        val langs = data.optString("languages")
        // Languages is also skipped when it holds the literal text null.
        if (langs.length > 0 && langs != "null") request.addQueryParameter(
            "Languages", langs
        )
        if (data.optString("countries")
                .length > 0
        ) request.addQueryParameter("Countries", data.optString("countries"))
        // If neither start nor stop is set, a Period is sent from date, which defaults to AllTime.
        // If either is set, both StartDate and EndDate are sent, and one of them may be empty.
        if (data.optString("start")
                .length == 0 && data.optString("stop").length == 0
        ) {
            request.addQueryParameter("Period", data.optString("date", "AllTime"))
        } else {
            request.addQueryParameter("StartDate", data.optString("start"))
            request.addQueryParameter("EndDate", data.optString("stop"))
        }
        if (data.optString("hideSimilar")
                .length > 0
        ) request.addQueryParameter("HideSame", data.optString("hideSimilar"))

        // Any order other than Relevance is sent as Date.
        request.addQueryParameter("SortOrder", if (sorting == SortOrder.Relevance) "Relevance" else "Date")

        request.addQueryParameter("ContinuationToken", continuationToken.toString())
        request.addQueryParameter("Limit", limit.toString())

        return request.get()
    }
}
