/*
 * Captures the generic List of night edition articles so Gson can deserialize it.
 */
package app.articles2

import com.google.gson.reflect.TypeToken

class ArticleListTypeToken : TypeToken<List<NightEditions.NightEditionArticle>>()
