/*
 * Serves two RxJava roles. A four-way combiner folds four Resource results into one state. A
 * one-argument function, chosen by mode, either maps a failure to unavailable book content or
 * parses a catalog JSON response into a list of Publication2 entries. The combiner does not depend
 * on mode.
 */
package app.articledetails

import app.account.Resource
import app.account.combineData
import bookmodel.BookContentAvailability
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.catalog.Publication2
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class CatalogResponseParser(private val mode: Int) : io.reactivex.functions.Function4<Any?, Any?, Any?, Any?, Any?>, io.reactivex.functions.Function<Any?, Any?> {

    // Empty wins over loading, loading over error, error over success; the fourth result only supplies an error message
    override fun apply(first: Any?, second: Any?, third: Any?, fourth: Any?): Any {
        val r1 = first as Resource<*>
        val r2 = second as Resource<*>
        val r3 = third as Resource<*>
        val r4 = fourth as Resource<*>
        // Only the first three results pick the state. For example, r1 Success, r2 Loading and r3
        // Error give Loading, still carrying combineData over all four.
        return if (r1 is Resource.Empty || r2 is Resource.Empty || r3 is Resource.Empty) {
            // Empty carries no data, unlike the other three states.
            Resource.Empty<Any?>(false)
        } else if (r1 is Resource.LoadingResource || r2 is Resource.LoadingResource || r3 is Resource.LoadingResource) {
            Resource.LoadingResource(combineData(r1, r2, r3, r4))
        } else if (r1 is Resource.ErrorResource || r2 is Resource.ErrorResource || r3 is Resource.ErrorResource) {
            // The error flag is true here, while Success below passes false.
            Resource.ErrorResource(
                when {
                    r1 is Resource.ErrorResource -> r1.message
                    r2 is Resource.ErrorResource -> r2.message
                    r3 is Resource.ErrorResource -> r3.message
                    r4 is Resource.ErrorResource -> r4.message
                    else -> ""
                },
                true,
                combineData(r1, r2, r3, r4)
            )
        } else {
            Resource.SuccessResource(combineData(r1, r2, r3, r4), false)
        }
    }

    override fun apply(o: Any?): Any {
        // Mode 1 treats the input as a Throwable, logs it at debug level and reports Unavailable.
        // Every other mode parses a catalog JSON.
        when (this.mode) {
            1 -> {
                val error = o as Throwable
                timber.log.Timber.Forest.d(error)
                return BookContentAvailability.Unavailable
            }
            else -> {
                val updatesJson = o as JsonElement?
                val newMapLength = ArrayList<Any>()

                // A null response, a missing items key or a JSON null items value all yield an
                // empty list instead of an error.
                if (updatesJson != null && updatesJson.asJsonObject.has("items")) {
                    val itemsElement = updatesJson.asJsonObject.get("items")
                    if (!itemsElement.isJsonNull) {
                        val itemsJson = itemsElement.asJsonArray
                        // Timestamps are read without a zone, in the formatter's default time
                        // zone. A new instance per call keeps the non-thread-safe SimpleDateFormat
                        // unshared.
                        val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                        for (i in 0 until itemsJson.size()) {
                            val jsonObject = itemsJson.get(i).asJsonObject
                            val publication = Publication2()
                            // A missing name or cid throws, which aborts the whole list, unlike a
                            // date failure.
                            publication.title =
                                jsonObject.getAsJsonPrimitive("name").asString
                            publication.cid = jsonObject.getAsJsonPrimitive("cid").asString
                            // A missing latestIssue or an unparseable date is only logged; the
                            // publication is still added without an issue date.
                            try {
                                publication.issueDate = formatter.parse(
                                    jsonObject.getAsJsonObject("latestIssue")
                                        .getAsJsonPrimitive("issueDate").asString
                                )
                            } catch (e: Throwable) {
                                timber.log.Timber.e(e)
                            }
                            newMapLength.add(publication)
                        }
                    }
                }

                return newMapLength
            }
        }
    }
}
