package com.evsanor.pressreader.android.reading.nativeflow.comments.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di3.AppContext
import app.layout2.Article
import com.evsanor.pressreader.android.fragment.BaseDialogFragment
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import navigation.NavigationController

/**
 * The comments of an article in a dialog (NavigationController.navigateToComments). The thread
 * of [article] is loaded from the current service; "comment_id" in the arguments names the
 * comment it was opened at.
 */
class CommentsThreadDialogFragment : BaseDialogFragment() {

    /** Told of what happens in the thread (the article flow's handlers). */
    interface Listener

    @JvmField var article: Article? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        CommentsThreadView(inflater.context).apply {
            setListener(object : CommentsThreadView.Listener {
                override fun onLoginRequested() {
                    NavigationController.showLogin(AppContext.getInstance().getNavigationController(), context)
                }

                override fun onArticleClick(article: Article) {
                    this@CommentsThreadDialogFragment.article = article
                    loadComments(AppContext.getInstance().serviceManager.getCurrentService(), article, null)
                }

                override fun dismiss() {
                    this@CommentsThreadDialogFragment.dismiss()
                }
            })
            loadComments(AppContext.getInstance().serviceManager.getCurrentService(), article, null)
        }
}
