/*
 * Handles article popup actions for the search results articles view. A long press opens a
 * translation picker and then the article in the reader. A message event refreshes the matching
 * row. Share builds a NewspaperInfo from the article's issue id and opens that issue through
 * OpenNewspaperHelper, while the other host callbacks return fixed values or return at once.
 */
package app.publications.ui4

import android.text.TextUtils
import android.view.View
import app.layout2.Article
import app.layout2.IssueInfo
import app.bookopen.ArticleLaunchParams as IssueOpener
import app.bookopen.OpenNewspaperHelper
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter
import app.feed.ArticleFeedItem
import items.PageItem
import navigation.NavigationController
import app.gallery.ReaderActivity
import app.articledetails.ReadingSource
import app.search.QueryPayload
import app.translation.TranslationPicker

class SearchArticlesActionHandler(private val articlesView: SearchResultsArticlesView) :
    ArticlePopupPresenter.Host {
    override fun getViewType(): ReadingSource {
        return ReadingSource.Search
    }

    override fun getSharedObject(): Any? {
        return null
    }

    override fun onLongPress(article: Article?, itemView: View?) {
        TranslationPicker(articlesView.context, null).apply {
            section = article
            mode = ReadingSource.Search
            // Runs once the translations are loaded; a null article opens nothing.
            onTranslationsLoaded = { translations ->
                if (article != null) {
                    articlesView.openArticleInReader(article, translations)
                }
            }
        }.showTranslationPicker()
    }

    override fun onCommentAction(payload: QueryPayload?) {
        return
    }

    override fun onMessage(articleId: String?) {
        if (articleId == null) {
            return
        }

        val adapter = articlesView.adapter ?: return

        val data = adapter.items
        // Matches only PageItem rows whose content is an ArticleFeedItem with the same article id;
        // the first match wins.
        val index = data.indexOfFirst { item ->
            val content = item.content
            return@indexOfFirst item is PageItem && content is ArticleFeedItem && content.article.articleId == articleId
        }
        // indexOfFirst gives -1 when nothing matches, so no row is refreshed; a match is rebound
        // through notifyItemChanged.
        if (index >= 0 && index < data.size) {
            adapter.notifyItemChanged(index)
        }
    }

    override fun onDelete(article: Article?) {
        return
    }

    override fun onShare(article: Article?) {
        article ?: return

        val issueId = article.publication?.getIssueId()
        val issueInfo =
            NewspaperInfo().apply {
                // The year is the first four characters of the issue id; a null or empty id leaves
                // it null.
                year = if (TextUtils.isEmpty(issueId)) null else issueId?.substring(0, 4)
                date = IssueInfo.parseDate(issueId)
                title = article.getTitle()
            }

        // The view's context must resolve to a ReaderActivity; the cast throws otherwise.
        val activity =
            NavigationController.ActivityResolver.resolve(articlesView.getContext()) as ReaderActivity

        val openRequest = IssueOpener.OpenRequest(issueInfo)
        openRequest.fromSearch = true
        openRequest.fromFeed = true
        OpenNewspaperHelper.loadAndOpen(activity, openRequest, null, null)
    }


}
