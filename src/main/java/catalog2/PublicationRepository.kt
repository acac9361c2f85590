/*
 * Searches the catalog's publications endpoint and parses the results. searchPublications builds a
 * paged, sorted ApiRequest and maps its response through a CompositeCallback that wraps
 * PublicationListParser. That parser, through PublicationParser, uses parseIssue from the
 * companion to read each publication's latest issue date.
 */
package catalog2

import catalog.Issue
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.internal.operators.single.SingleMap
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PublicationRepository(private val options: ConfigOptions) {
    enum class SortOrder {
        Relevance,
        Alphabet,
        PublishingDate
    }

    companion object {
        /**
         * SimpleDateFormat is not thread-safe, so this shared instance is only used inside
         * synchronized on itself. The pattern ends in a literal Z and matches text such as
         * "2021-03-05T10:00:00Z".
         */
        val ISSUE_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        fun parseIssue(obj: JsonObject): Issue? {
            try {
                val idJsonValue = obj["id"]
                val cidJsonValue = obj["cid"]
                val dateJsonValue = obj["issueDate"]
                val date = synchronized(ISSUE_DATE_FORMAT) { ISSUE_DATE_FORMAT.parse(dateJsonValue.asString) }
                // If parse yields null, the date falls back to the current time. A missing or
                // malformed member throws instead, and the method returns null.
                return Issue(idJsonValue.asInt, cidJsonValue.asString, date ?: Date())
            }
            catch (e: Exception) {
                timber.log.Timber.Forest.d(e)
            }
            return null
        }
    }

    fun searchPublications(service: Service, query: String, offset: Int,
                           sorting: SortOrder): io.reactivex.Single<List<*>> {
        val request = ApiRequest(service, "catalog/publications")
        request.addQueryParameter("q", query)
        request.addQueryParameter("offset", offset.toString())
        // The offset is sent as given, while the limit is always options.pageSize.
        request.addQueryParameter("limit", options.pageSize.toString())
        val value = when (sorting) {
            SortOrder.Relevance -> "searchrank desc"
            SortOrder.Alphabet -> "name asc"
            SortOrder.PublishingDate -> "latestIssueDate desc"
        }
        request.addQueryParameter("orderBy", value)
        val observable = request.get()
        val parser = PublicationListParser(this)
        // Kind 0 matters only to accept. SingleMap calls apply, which runs the parser and casts
        // its result to List.
        val consumer = CompositeCallback(0, parser)
        return SingleMap(observable, consumer)
    }
}
