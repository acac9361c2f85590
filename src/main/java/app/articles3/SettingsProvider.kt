package app.articles3

import com.evsanor.pressreader.android.flow.articles.ArticleFragment
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview

/**
 * Reads the page preview from the binding on every call instead of once at construction.
 */
class SettingsProvider(private val component: ArticleFragment) : () -> AnimatedPagePreview? {
    override fun invoke(): AnimatedPagePreview? = component.binding.pagePreview
}
