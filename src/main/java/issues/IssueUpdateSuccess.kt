package issues

import com.evsanor.pressreader.android.core.catalog.Publication2
import io.reactivex.functions.Consumer
import logging.Logger

/** Notes a stored issue update in the debug log. */
class IssueUpdateSuccess : Consumer<Publication2> {
    override fun accept(issue: Publication2) {
        Logger.debug("Issue ${issue.cid} updated")
    }
}
