/*
 * Maps a JSON search response to an Observable of feed items for the SearchFeed2 held in invoke,
 * advancing its page count when items arrive.
 */
package app.bundles

import app.feed.ItemsEmpty
import app.feed.ItemsLoaded
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import feed.SearchFeed2
import java.io.IOException
import java.util.ArrayList

class ItemsResponseMapper(
    private val kind: Int,
    private val invoke: Any?
) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any?, Any?> {

    /**
     * invoke must be a SearchFeed2 and the argument a JSON object here, or the casts throw.
     */
    override fun apply(`object`: Any?): Any? {
        val responseObj = `object` as JsonElement
        val sf = invoke as SearchFeed2

        val responseJo: JsonObject = responseObj.asJsonObject

        if (responseJo.has("Items")) {
            val itemsElement = responseJo.get("Items")

            if (itemsElement.isJsonArray && itemsElement.asJsonArray.size() > 0) {
                // The page counter is raised before parsing, so after the first non-empty reply
                // page is 1.
                sf.page++
                return sf.parseResponse(
                    itemsElement.asJsonArray,
                    sf.getQueryParams()
                ).toObservable()
            } else {
                sf.hasMore = true
                val items = ArrayList<Any>()

                // An empty or non-array Items value on page 0 yields ItemsLoaded; on any later
                // page it yields ItemsEmpty.
                if (sf.page == 0) {
                    items.add(ItemsLoaded())
                } else {
                    items.add(ItemsEmpty())
                }

                return io.reactivex.Observable.just(items)
            }
        } else {
            // A response with no Items key is returned as an error Observable carrying an
            // IOException rather than thrown.
            return io.reactivex.internal.operators.observable.ObservableError<Any>(io.reactivex.internal.functions.Functions.justCallable(IOException("Something went wrong")))
        }
    }

    /**
     * accept treats invoke as a function instead, so what invoke holds decides which method can be
     * used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any?) {
        (invoke as (Any?) -> Any?).invoke(t)
    }
}
