/*
 * Takes a loaded publication list and adds a key for each dated publication to the presenter's
 * cloudIssueKeys. It then puts the whole list into the store state.
 */
package app.neworder

import app.catalog.item.BaseNewspaperItem
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.ui.IssuePresenter
import kotlin.jvm.internal.Lambda

class NewspapersLoadedAction(private val viewModel: IssuePresenter) : Lambda<Unit>(1),
    Function1<Any?, Unit> {
    override fun invoke(publications: Any?) {
        val papers = publications as List<Publication2>
        for (paper in papers) {
            // Publications without an issue date get no key but are still part of the stored list.
            if (paper.issueDate == null) {
                continue
            }

            // Each key is the cid followed by the issue date in ISSUE_DATE_FORMAT.
            viewModel.cloudIssueKeys.add(paper.cid + BaseNewspaperItem.ISSUE_DATE_FORMAT.format(paper.issueDate))
        }

        viewModel.updateState(viewModel.store.state.value.copy(newspapers = papers))
    }
}
