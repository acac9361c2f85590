package listeners

import com.evsanor.pressreader.android.publications.fragment.PublicationsListFragment
import publications.hub.FilterStateSource

/**
 * Each new filter state of a publications list updates its content with the state's top-level
 * filters.
 */
class NavigationStateObserver(
    private val fragment: PublicationsListFragment
) : (FilterStateSource.FilterData) -> Unit {

    override fun invoke(data: FilterStateSource.FilterData) {
        fragment.updateContent(data.topLevelFilters, true)
    }
}
