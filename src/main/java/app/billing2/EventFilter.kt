/*
 * Picks one of two event callbacks by kind. Kind 0 filters service events for an IssuesViewModel;
 * any other kind removes a bookmarked item from a BookmarksFragment and refreshes its placeholder.
 */
package app.billing2

import com.evsanor.pressreader.android.flow.BookmarksFragment
import kotlin.Function1
import app.events2.ServiceEvent as ServiceChangedEvent
import issueevents.IssueFilterEvent

class EventFilter : Function1<Any?, Any?> {
    @JvmField
    val kind: Int
    @JvmField
    val target: Any?

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    override fun invoke(obj: Any?): Any? {
        return when (kind) {
            0 -> {
                val event = obj as ServiceChangedEvent
                val result = target as IssuesViewModel
                // Every event passes while the response has no service; the null check comes
                // first, so getName is never reached on a null service.
                result.getIssueResponse().service == null ||
                    event.service.getName() == result.getIssueResponse().service.getName()
            }

            else -> {
                val issueFavoritedEvent = obj as IssueFilterEvent
                val fragment = target as BookmarksFragment
                fragment.adapter.removeItem(issueFavoritedEvent.bookmark.id)
                fragment.updatePlaceholder()
                Unit
            }
        }
    }
}
