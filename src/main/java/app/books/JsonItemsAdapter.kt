/*
 * Serves as an RxJava Consumer, Predicate and Function over one source object. The consumer and
 * predicate call source as a one-argument function, and the predicate needs a Boolean back. For
 * kinds other than 3, apply turns one JSON page of a CategoryFeed into a Single of items. It also
 * updates the feed's shared offset and end flag, so later page requests depend on these side
 * effects.
 */
package app.books

import android.net.Uri
import feed.CategoryFeed
import app.feed.items.EndOfFeedItem
import com.google.gson.JsonElement
import java.io.IOException

class JsonItemsAdapter(@JvmField val kind: Int, @JvmField val source: Any) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Predicate<Any>, io.reactivex.functions.Function<Any, Any?> {
    override fun accept(p0: Any?) {
        val fn = source as Function1<Any?, Any?>
        fn.invoke(p0)
    }

    override fun test(p0: Any): Boolean {
        val fn = source as Function1<Any?, Any?>
        return fn.invoke(p0) as Boolean
    }

    override fun apply(p0: Any): Any? {
        if (kind != 3) {
            // Gson's getAsJsonObject throws if a non-null page is not a JSON object.
            val p0Typed = p0 as JsonElement
            val fnTyped = source as CategoryFeed
            return if (!p0Typed.isJsonNull) {
                p0Typed.getAsJsonObject().let { json ->
                    val itemsJson = if (json.has("items") && json.get("items").isJsonArray()) json.get("items").getAsJsonArray() else null
                    if (itemsJson != null) {
                        // An empty array gives a list holding at most the end marker, never parsed
                        // items.
                        if (itemsJson.size() == 0) {
                            // An empty page ends the feed; the end marker is added only once.
                            fnTyped.mEndReached = true
                            val results = mutableListOf<Any?>()
                            // The last entry is read only when items already holds at least one
                            // entry.
                            if (fnTyped.data.size == 0 || fnTyped.data[fnTyped.data.size - 1] !is EndOfFeedItem) {
                                results.add(EndOfFeedItem())
                            }
                            io.reactivex.Single.just(results)
                        } else {
                            // The offset grows by the page size before parsing, e.g. 20 plus a
                            // 10-item page gives 30.
                            fnTyped.offset += itemsJson.size()
                            fnTyped.parseResponse(itemsJson, fnTyped.getQueryParams())
                        }
                    } else {
                        // A missing or non-array items field also ends the feed, so no further
                        // page is requested after this error.
                        fnTyped.mEndReached = true
                        io.reactivex.Single.error<Any>(IOException("Something went wrong"))
                    }
                }
            } else {
                // A JSON null page ends the feed quietly with an empty list and adds no end
                // marker.
                fnTyped.mEndReached = true
                io.reactivex.Single.just(mutableListOf<Any?>())
            }
        } else {
            // Kind 3 bypasses the feed parsing and casts the function's result to Uri.
            val fn = source as Function1<Any?, Any?>
            return fn.invoke(p0) as Uri?
        }
    }
}
