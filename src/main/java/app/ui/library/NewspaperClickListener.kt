/*
 * Reacts to clicks in two ways chosen by kind: kind 0 opens a dialog for a newspaper item through
 * app navigation, and any other kind submits a vote on an article, tied to the given disposable
 * bag.
 */
package app.ui.library

import android.view.View
import app.layout2.Article
import app.di3.AppContext
import navigation.DialogRouterHost
import navigation.NavigationController
import app.account.NewspaperItem
import app.catalog.item.BaseNewspaperItem
import app.reading.helpers.VoteWidget
import io.reactivex.disposables.CompositeDisposable

// kind picks which of the merged click handlers runs for target.
class NewspaperClickListener(@JvmField val target: Any, @JvmField val extra: Any, @JvmField val extra2: Any, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val dialogRouter = target as DialogRouterHost
                val item = extra as NewspaperItem
                val controller = AppContext.get().navigation()
                // The dialog opens over the router host's current fragment.
                val fragment = dialogRouter.currentFragment()
                val name = item.title
                val cid = item.cid
                val issueDate = item.issueDate
                var formattedIssueDate = if (issueDate != null) {
                    BaseNewspaperItem.ISSUE_DATE_FORMAT.format(issueDate)
                } else {
                    null
                }
                // A missing issue date becomes an empty string, so the dialog args always get
                // non-null date text.
                if (formattedIssueDate == null) {
                    formattedIssueDate = ""
                }
                // extra2 must be a String in kind 0 but an CompositeDisposable in every other kind.
                val requestCode = extra2 as String
                // Title, cid and date text come from the item; the request code comes from extra2.
                controller.openDialog(fragment, NavigationController.createDialogArgs(name, cid, formattedIssueDate, false, requestCode), -1)
            }
            else -> {
                (target as VoteWidget).submitVote(extra as Article, 1, extra2 as CompositeDisposable)
            }
        }
    }
}
