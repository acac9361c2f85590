/*
 * Routes a category section into the flow. When its arguments hold a "section", it switches to
 * Category reading mode and pushes a CategoryFragment that gets the service, the section and the
 * category name. Comment actions from any article open the comments popup.
 */
package com.evsanor.pressreader.android.flow.articles

import app.actions.PublicationHolder
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.evsanor.pressreader.android.flow.CategoryFragment
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import comments.ArticleComment
import app.layout2.Article
import app.articledetails.ArticleListener
import app.articledetails.ReadingSource

class ArticleCategoryFragment : FlowRouterFragment() {

    /**
     * Always reports the back press as handled, even when there is no router fragment to pop.
     */
    override fun handleBack(): Boolean {
        routerFragment?.popBackStack()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.flowListener = (object : ArticleListener() {
            override fun onCommentAction(article: Article, comment: ArticleComment) {
                showCommentsPopup(article, comment)
            }
        })
        // Nothing is pushed unless a "section" parcelable is present in the arguments.
        arguments?.getParcelable<HomeFeedSection>("section")?.let { section ->
            switchMode(ReadingSource.Category, PublicationHolder())
            // A missing category name becomes an empty string, so CategoryFragment always gets the
            // key.
            val categoryName = arguments?.getString("categoryName") ?: ""
            // With no service, the mode is still switched but no category screen is pushed.
            service?.let { service ->
                pushFlowFragment(
                        CategoryFragment().apply {
                            // These keys must match the ones CategoryFragment reads back.
                            arguments = bundleOf(
                                    "arg_service" to service,
                                    "arg_section" to section,
                                    "arg_category" to categoryName
                            )
                        }
                )
            }
        }
    }
}
