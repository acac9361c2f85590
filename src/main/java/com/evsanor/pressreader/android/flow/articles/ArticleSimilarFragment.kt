/*
 * Opens articles similar to a given article in the flow. It switches to Similar reading mode and,
 * when an article has been set, pushes a DataProviderFragment configured with that article.
 * Comment actions open the comments popup.
 */
package com.evsanor.pressreader.android.flow.articles

import app.actions.PublicationHolder
import android.os.Bundle
import android.view.View
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import com.evsanor.pressreader.android.flow.dataprovider.DataProviderFragment
import comments.ArticleComment
import app.layout2.Article
import app.articledetails.ArticleListener
import app.articledetails.ReadingSource

class ArticleSimilarFragment : FlowRouterFragment() {

    /**
     * Must be set before the view is created, because it is read only once, in onViewCreated.
     */
    var article: Article? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.flowListener = (object : ArticleListener() {
            override fun onCommentAction(article: Article, comment: ArticleComment) {
                showCommentsPopup(article, comment)
            }
        })
        switchMode(ReadingSource.Similar, PublicationHolder())
        article?.let {
            // When article is null the mode is still switched, but no list is pushed.
            pushFlowFragment(DataProviderFragment().apply { dataProviderOptions = it })
        }
    }
}
