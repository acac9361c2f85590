/*
 * Presents articles inside the article fragment. It routes navigation requests to the fragment's
 * page controller, always passing the fragment's dialog router, and applies translation results to
 * the article details view shown in the pager.
 */
package app.articles3

import app.account.Resource
import app.layout2.Article
import com.evsanor.pressreader.android.flow.articles.ArticleFragment
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePresenter
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import feed.BaseFeed

class ArticleFlowController(
    private val articleFragment: ArticleFragment,
    detailsViewProvider: DetailsViewProvider,
    repositoryProvider: RepositoryProvider,
    feed: BaseFeed,
    settingsProvider: SettingsProvider
) : ArticlePresenter(
    articleFragment,
    detailsViewProvider,
    repositoryProvider,
    feed,
    settingsProvider
) {

    override fun openArticle(article: Article) {
        articleFragment.pageController.showArticle(articleFragment.dialogRouter, article, null)
    }

    override fun openSection(section: HomeFeedSection) {
        articleFragment.pageController.showSection(articleFragment.dialogRouter, section)
    }

    override fun openArticleMenu(article: Article){
        articleFragment.pageController.showArticleMenu(articleFragment.dialogRouter, article)
    }

    override fun applyTranslationState(resource: Resource<Boolean>, article: Article) {
        // The lambda after the elvis runs only when the fragment holds no details view: it finds
        // the pager child tagged with the article's root title and caches it on the fragment.
        articleFragment.articleDetailsView ?: {
            articleFragment.articleDetailsView =
                    articleFragment.binding.pager.findViewWithTag<ArticleDetailsView>(article.rootTitle)
        }()
        articleFragment.articleDetailsView?.setTranslationBadge(resource)
        articleFragment.articleDetailsView?.setMode(articleFragment.readingSource)
        // The article is recorded as current even if the lookup found no view, in which case the
        // two safe calls above do nothing.
        currentArticle = article
        // Only a successful result marks the article translated; any other result just updates the
        // badge and mode.
        if (resource is Resource.SuccessResource) {
            articleFragment.viewModel.autoTranslationRepository.markTranslated(article)
        }
    }
}
