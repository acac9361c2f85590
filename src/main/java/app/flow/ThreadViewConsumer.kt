package app.flow

import android.view.View
import app.di3.AppContext
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import navigation.NavigationController

/**
 * Receives the direct link of a comment of a thread view: the view stops waiting and the link is
 * shared. kind tells the call sites apart; every kind shares the link.
 */
class ThreadViewConsumer(val kind: Int, private val threadView: BaseCommentsThreadView) :
    io.reactivex.functions.Consumer<String> {

    override fun accept(url: String) {
        threadView.progressView.visibility = View.GONE
        val activity = NavigationController.ActivityResolver.getActivity(threadView.context)
        AppContext.getInstance().getShareManager().share(activity, threadView.article?.title, url)
    }
}
