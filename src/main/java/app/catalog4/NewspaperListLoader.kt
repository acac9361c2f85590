/*
 * Builds a hub state for the publications view model as a Callable, so it can run off the calling
 * thread. It copies the latest-issue mode and search text from the owner, sorts the given
 * newspapers by the owner's hub sort setting, and wraps each one as a hub item. Nothing in the
 * owner is changed; the caller gets back a new state.
 */
package app.catalog4

import com.evsanor.pressreader.android.core.catalog.Publication2 as Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import app.hub.HubState
import app.config.AppConfiguration
import sorting.NewspaperComparators
import java.util.concurrent.Callable

class NewspaperListLoader(
    private val owner: PublicationsViewModel,
    private val newspapers: List<Newspaper>,
    private val filter: NewspaperFilter,
) : Callable<HubState> {

    override fun call(): HubState {
        val state = HubState()
        // Inside this block, `newspapers` and `filter` refer to the state's properties. The
        // loader's own values therefore need the `this@NewspaperListLoader` label.
        with(state) {
            this.latestIssueMode = owner.latestIssueMode
            searchText = owner.searchText

            newspapers = when (owner.pubHubConfig) {
                AppConfiguration.HubSortType.Default -> {
                    this@NewspaperListLoader.newspapers.sortedWith(NewspaperComparators.DefaultComparator())
                }
                // For Date sorting, the first item keeps its place and the rest are sorted by
                // date, with ties broken by the default order. An empty or one-item list comes
                // back unchanged.
                AppConfiguration.HubSortType.Date -> {
                    // Keep the first newspaper on top and sort the rest
                    this@NewspaperListLoader.newspapers.take(1) + this@NewspaperListLoader.newspapers.drop(1).sortedWith(
                        NewspaperComparators.DateComparator() then NewspaperComparators.DefaultComparator()
                    )
                }
                else -> {
                    // Any other sort type sorts by the order comparator and breaks ties with the
                    // default comparator.
                    this@NewspaperListLoader.newspapers.sortedWith(
                        NewspaperComparators.OrderComparator() then NewspaperComparators.DefaultComparator()
                    )
                }
            }.map { HubItem.Newspaper(it, !owner.latestIssueMode) }

            this.filter = this@NewspaperListLoader.filter
        }
        return state
    }
}
