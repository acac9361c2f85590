/*
 * Carries out one of two actions, chosen by kind. Kind 0 shows suggestions on a suggestions view:
 * the first time it creates the adapter and click listener, and after that it submits each new
 * list. Any other kind treats the view as an issue presenter. It loads thumbnails and picks the
 * first publication in the argument as the selected issue. It may then replace the current issue
 * with the parent issue before choosing a service.
 */
package app.publications.ui4

import app.account.OrderHelper
import app.catalog3.ImageUrlProvider
import app.publications.list.SearchSuggestionsAdapter
import app.articles2.SearchSuggestion as IssuesSearchItem
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsClickListener
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView
import com.evsanor.pressreader.android.ui.IssuePresenter

class SearchSuggestionsAction(
    private val kind: Int,
    private val view: Any?,
    private val data: Any?
) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        // view and data are untyped, so each branch casts them; a view of the wrong type for the
        // kind throws ClassCastException.
        when (kind) {
            0 -> {
                (view as SearchSuggestionsView).apply {
                    val adapter = (itemsRecycler.adapter as? SearchSuggestionsAdapter)
                    val suggestions = (data as List<IssuesSearchItem>)
                    // On the first run, this builds the adapter with the list and connects its
                    // click listener to this view; later runs reuse that adapter.
                    if (adapter == null) {
                        itemsRecycler.adapter =
                            SearchSuggestionsAdapter(suggestions).also { searchAdapter ->
                                val listener =
                                    SearchSuggestionsClickListener(this)
                                searchAdapter.listener = listener
                            }
                    } else {
                        adapter.submitList(suggestions)
                    }
                }
            }
            else -> {
                (view as IssuePresenter).apply {
                    val state = uiState
                    // Uses the state's service, or the default service when the state has none;
                    // blockingGet waits on the calling thread until the result arrives.
                    lastCid = ImageUrlProvider
                        .getThumbnails(state.service ?: serviceManager.defaultService)
                        .blockingGet()
                    // Only the first publication is kept; an empty list leaves selectedIssue null,
                    // and the block below is skipped.
                    state.selectedIssue = (it as List<Publication2>).take(1)
                        .firstOrNull()
                    state.selectedIssue?.apply {
                        state.currentIssue = this
                        // The date is set from the issue only when the pending request has no date
                        // of its own.
                        if (state.pendingRequest.issueDate == null && issueDate != null) {
                            setSelectedDate(IssueDateInfo(this))
                        }
                        if (hasParentIssue()) {
                            // Here data must be a NewspaperFilter; its cid is overwritten with the
                            // parent's cid, and that change remains after this call.
                            data as NewspaperFilter
                            data.cid = parentCid
                            val parentList =
                                catalogRepository.filter(data, null)
                            // When the parent lookup finds nothing, currentIssue becomes null
                            // instead of staying on the child issue.
                            state.currentIssue = parentList.takeIf { it.isNotEmpty() }
                                ?.get(0)
                        }

                        // The service is chosen for the selected issue, even when the current
                        // issue was switched to its parent.
                        OrderHelper.chooseService(
                            publication = this,
                            defaultService = state.service,
                            services = state.queue,
                            state = state.pendingRequest
                        )
                    }
                }
            }
        }
    }
}
