/*
 * Serves three roles through one delegate whose type depends on the method called. As a Consumer
 * it loads a JSON element into a SmartPopupWindow. As a BiFunction it passes two values to a
 * stored function that returns a Resource. As a Function it turns a featured-items JSON response
 * into a Single for a FeaturedProvider.
 */
package app.bundles

import app.account.Resource
import app.feed.ItemsEmpty
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import feeds.FeaturedProvider
import feeds.TextBlock
import java.io.IOException
import java.util.ArrayList
import app.articledetails.SmartPopupWindow

class ResponseAdapter(
    private val delegate: Any?
) : io.reactivex.functions.BiFunction<Any, Any, Resource<*>?>, io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any?, Any?> {
    override fun accept(it: Any?) {
        val element = it as JsonElement
        val popup = delegate as SmartPopupWindow
        popup.jsonData = element
        popup.populateArticles(JsonArray(), popup.jsonData)
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(t1: Any, t2: Any): Resource<*>? = (delegate as (Any?, Any?) -> Resource<*>?).invoke(t1, t2)

    override fun apply(t: Any?): Any? {
        val element = t as JsonElement
        val fp = delegate as FeaturedProvider

        val jsonObject = element.asJsonObject

        if (jsonObject.has("Items")) {
            val items = jsonObject.get("Items")
            if (items.isJsonArray) {
                val itemsArray = items.asJsonArray
                // An empty Items array sets hasMore to true and yields a list with a single
                // ItemsEmpty, leaving page unchanged.
                if (itemsArray.size() == 0) {
                    fp.hasMore = true
                    val list = ArrayList<Any>()
                    list.add(ItemsEmpty())
                    return io.reactivex.Single.just(list)
                }

                // isFirstPage is read before page changes.
                val isFirstPage = fp.page == 0
                // page advances by the item count plus one, so from 0 with 10 items it becomes 11.
                val newPage = itemsArray.size() + 1 + fp.page
                fp.page = newPage

                // TextBlock runs when the parsed Single succeeds, and it receives the first-page
                // flag.
                return io.reactivex.internal.operators.single.SingleDoOnSuccess(
                    fp.parseItems(itemsArray, fp.queryParams),
                    TextBlock(fp, isFirstPage)
                )
            }
        }
        // A missing Items key or a non-array Items value gives an error Single with an
        // IOException.
        return io.reactivex.Single.error<Any>(IOException("Something went wrong"))
    }
}
