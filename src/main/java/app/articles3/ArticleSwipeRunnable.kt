/*
 * Runs once the article pager settles on a page. It submits the old view's alsaNo, finds the new
 * ArticleDetailsView by the article's rootTitle tag, restarts its timer, reports the swipe to
 * analytics and binds content. The submit has to come first because it must reach the old view
 * before currentArticleView is replaced.
 */
package app.articles3

import app.articledetails.ReadingSource
import app.content.ContentKind
import app.databinding.ArticleBinding
import app.layout2.Article
import com.evsanor.pressreader.android.flow.articles.ArticleFragment
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import feed.IssueArticleFlow as LibraryItem

class ArticleSwipeRunnable(
    private val fragment: ArticleFragment,
    private val binding: ArticleBinding,
    private val event: String,
    private val startPosition: Int,
    private val endPosition: Int,
) : Runnable {
    override fun run() {
        fragment.currentArticleView?.alsaNo?.submit()
        fragment.currentArticleView = binding.pager.findViewWithTag<ArticleDetailsView>(fragment.viewModel.article.rootTitle)

        val lastTitle: String = fragment.viewModel.article.title ?: (fragment.viewModel.article.slug
            ?: (fragment.viewModel.article.getCaption(true)?.text?.hashCode() ?: 0).toString())
        fragment.currentArticleView?.let {
            it.alsaNo.startTime = System.currentTimeMillis()
            fragment.readingListener?.currentArticle = fragment.viewModel.article
        }
        binding.header.setOnClickListener(ArticleNativeClickListener(fragment))
        fragment.currentArticleView?.setupCoordinator(binding.coordinator)
        // Clears the flag that ArticleNavigationClickListener sets, so the click mark lasts for
        // only one page change.
        if (fragment.isPagingByClick) {
            fragment.isPagingByClick = false
        }
        fragment.viewModel.apply {
            // A falling position, e.g. 4 to 3, is reported as "left"; an equal or rising one is
            // reported as "right".
            val swipeDirection = if (startPosition > endPosition) "left" else "right"
            val currentArticle: Article = article
            val isLibrary: Boolean = provider is LibraryItem
            val currentIndex: Int = articles.indexOf(currentArticle)
            // Index 3 gives articles[2]; previousArticle is null at index 0 or when indexOf
            // returns -1.
            val previousArticle = if (currentIndex > 0) articles[currentIndex - 1] else null
            analyticsService.trackStoriesNavigation(event, swipeDirection, currentArticle, previousArticle, isLibrary)
        }
        val preloadedContent = fragment.preloadedContent
        val title = fragment.preloadedArticleId
        // Preloaded content is used only when its id equals the current title. Otherwise content
        // is fetched only for TextView reading, and a null result binds nothing.
        if (title != null && title == fragment.viewModel.article.title && preloadedContent != null) {
            fragment.currentArticleView?.bindContent(preloadedContent)
        } else if (fragment.readingSource == ReadingSource.TextView) {
            fragment.viewModel.contentProvider.getContent(
                fragment.viewModel.article.description,
                ContentKind.ARTICLE_DETAILS,
                fragment.feedSource
            )?.run {
                fragment.currentArticleView?.bindContent(this)
            }
        }
    }
}
