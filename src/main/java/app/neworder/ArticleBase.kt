package app.neworder

import com.evsanor.pressreader.android.ui.IssuePresenter

/**
 * Runs once the subscriptions of the ordered newspaper were loaded again after one of them
 * changed: the newspaper's issues are asked for again, since what the account may read changed.
 */
class ArticleBase(private val viewModel: IssuePresenter) : Runnable {
    override fun run() {
        viewModel.loadIssueList()
    }
}
