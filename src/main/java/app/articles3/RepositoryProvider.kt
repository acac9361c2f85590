package app.articles3

import com.evsanor.pressreader.android.flow.articles.ArticleFragment
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock

/**
 * Reads the article tools row from the binding on every call instead of once at construction.
 */
class RepositoryProvider(private val component: ArticleFragment) :
    () -> ArticleToolsBlock? {
    override fun invoke(): ArticleToolsBlock? = component.binding.toolsBlock
}
