/*
 * Parses one article search response into feed items and writes paging state back to the view
 * model. continuationToken is written when present, and queryTokens is rebuilt from the current
 * query plus any returned tokens. Each entry of a non-empty items array goes through
 * FeedItemFactory.parseBlock, and null results are skipped.
 */
package app.search2

import com.google.gson.JsonElement
import app.feed.FeedItemFactory
import app.feed.ArticleItem
import timber.log.Timber

class SearchResponseParserLambda(
    private val view: PublicationsSearchViewModel
) : Function1<JsonElement, ArrayList<ArticleItem>> {

    override fun invoke(response: JsonElement) =
        view.run {
            // asJsonObject throws if the response is not a JSON object, and that exception fails
            // the Single this function maps.
            val jsonResponse = response.asJsonObject

            val resultItems = ArrayList<ArticleItem>()
            if (jsonResponse.has("continuationToken")) {
                continuationToken = jsonResponse.get("continuationToken").asInt
            }

            queryTokens = arrayListOf(searchArticleParams.params.getQuery()).apply {
                if (jsonResponse.has("queryTokens")) {
                    val tokensJsonArray = jsonResponse.get("queryTokens")
                    if (tokensJsonArray != null && tokensJsonArray.isJsonArray) {
                        addAll(tokensJsonArray.asJsonArray.map { it.asString })
                    }
                }
            }


            if (jsonResponse.has("items")) {
                val jsonElement = jsonResponse.get("items")
                if (jsonElement.isJsonArray && jsonElement.asJsonArray.size() > 0) {
                    jsonElement.asJsonArray.forEach {
                        try {
                            FeedItemFactory.parseBlock(it.asJsonObject, true)?.also { item ->
                                resultItems.add(item)
                            }
                        } catch (e: Throwable) {
                            // A failing entry is logged and skipped, so one bad block does not
                            // lose the rest of the page.
                            Timber.tag("SearchRepository").e(e)
                        }
                    }
                }
            }
            resultItems
        }

}
