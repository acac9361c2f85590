package translation

import app.layout2.Article

/**
 * The articles the reader has had translated while the app runs, by the article's root title, so
 * a page shown again knows its article is translated.
 */
class AutoTranslationRepository {

    private val translated = HashSet<String>()

    @Synchronized
    fun markTranslated(article: Article) {
        translated.add(article.rootTitle)
    }

    @Synchronized
    fun isTranslated(article: Article): Boolean = article.rootTitle in translated
}
