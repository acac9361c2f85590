package app.translation

import app.article.ArticleParser
import app.layout2.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Translates an article: the article is loaded again from its service in the chosen language and
 * parsed like any other article.
 */
object Translator {

    /**
     * A language an article can be translated into: its ISO code and the name shown for it (the
     * translation picker replaces it with the device's name of the language). [locales] are the
     * languages an article in this one can be translated into, when known.
     */
    class Language(@JvmField val iso: String, @JvmField var name: String) {

        @JvmField
        var locales: MutableList<Language>? = null

        override fun equals(other: Any?): Boolean = other is Language && other.iso.equals(iso, ignoreCase = true)

        override fun hashCode(): Int = iso.lowercase().hashCode()

        override fun toString(): String = name
    }

    /** The article [article] of [service] in [language]; the result is parsed off the main thread. */
    @JvmStatic
    fun translate(service: Service?, article: Article, language: Language): Single<Article> {
        val request = ApiRequest(service, "v1/articles/" + article.articleId)
        request.addQueryParameter("confirm", true.toString())
        request.addQueryParameter("articleFields", Int.MAX_VALUE.toString())
        request.addQueryParameter("language", language.iso)
        return request.get()
                .observeOn(Schedulers.computation())
                .map { ArticleParser.parseArticle(it.asJsonObject) }
    }
}
