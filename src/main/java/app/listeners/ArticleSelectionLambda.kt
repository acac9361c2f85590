/*
 * Adapts the view model's setArticle call to a one-argument Kotlin function.
 */
package app.listeners

import app.layout2.Article
import com.evsanor.pressreader.android.fragment.ArticleDetailsViewModel
import kotlin.jvm.internal.Lambda

/**
 * The 1 passed to Lambda is the arity, matching the single Article argument.
 */
class ArticleSelectionLambda(val viewModel: ArticleDetailsViewModel): Lambda<Unit>(1),
    Function1<Article, Unit> {
    override fun invoke(article: Article) {
        viewModel.setArticle(article)
    }
}
