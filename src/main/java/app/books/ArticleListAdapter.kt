/*
 * Adapts one target to RxJava's Function and Consumer interfaces, with the type choosing the
 * behavior: for type 0, apply calls the target as a function and casts the result to a
 * SingleSource; for any other type, apply parses JSON articles into the target Article; accept
 * invokes the target as a function for every type.
 */
package app.books

import app.article.ArticleParser
import app.layout2.Article
import com.google.gson.JsonElement
import logging.Logger
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

// The type selects which operation runs on the wrapped target.
private class ArticleListAdapter(
        private val type: Int,
        private val target: Any
) : Function<Any?, Any?>, Consumer<Any?> {
    override fun apply(x: Any?): Any = when (type) {
        0 -> (target as (Any?) -> Any).invoke(x) as SingleSource<*>
        else -> (target as Article).run {
            val jsonObject = (x as JsonElement).asJsonObject
            val articles = jsonObject.get("Articles")
            val parsedLinks = arrayListOf<Article>()
            // When "Articles" is not an array, the empty list is returned and the Article is left
            // unchanged.
            if (articles.isJsonArray) {
                val jsonArray = articles.asJsonArray
                for (an in jsonArray) {
                    try {
                        val link = ArticleParser.parseArticle(an.asJsonObject)
                        // Each parsed article goes into the Article's links and into the returned
                        // list, so the result holds only what this call added; a failing element
                        // is logged and skipped.
                        this.links.add(link)
                        parsedLinks.add(link)
                    } catch (e: Exception) {
                        Logger.log(e)
                    }
                }
            }
            parsedLinks
        }
    }

    override fun accept(x: Any?) {
        when (type) {
            1 -> (target as (Any?) -> Any).invoke(x)
            2 -> (target as (Any?) -> Any).invoke(x)
            3 -> (target as (Any?) -> Any).invoke(x)
            else -> (target as (Any?) -> Any).invoke(x)
        }
    }
}
