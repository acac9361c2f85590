/*
 * Fills an article's author and description with a configured language string when the author is
 * empty. While enabled, it also clears the article's tags unless the config keeps article sets.
 */
package feed

import android.content.Context
import app.di3.AppContext
import app.layout2.Article
import com.evsanor.bp.android.R

class ArticleLanguageFilter(context: Context) : ArticleListener {
	val forcedLanguage = context.resources.getString(R.string.force_tts_language)
	val keepArticleSets = AppContext.instance().config().articleFeatures.keepArticleSets
	var enabled: Boolean = false
	override fun apply(article: Article) {

		if (forcedLanguage.isNotEmpty() && (article.author.isNullOrEmpty())) {
			article.author = forcedLanguage
			article.description = forcedLanguage
		}
		// enabled starts false, so tags stay until a caller turns filtering on.
		if (enabled && !keepArticleSets) {
			article.tags?.clear()
		}
	}
}
