/*
 * Passes each search-results resource on tagged PublicationsSearch; ObserverCallback passes the
 * same kind of resource tagged Publications, so only the mode tells them apart.
 */
package listeners

import androidx.lifecycle.Observer
import app.account.Resource
import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment
import editmode.ListItem
import editmode.PublicationsMode

/** The search results of the onboarding picker arrived or changed. */
class SearchResultsObserver(private val fragment: OemOnboardingFragment) : Observer<Resource<List<ListItem<*>>>> {
    override fun onChanged(value: Resource<List<ListItem<*>>>) {
        fragment.updatePublications(value, PublicationsMode.PublicationsSearch)
    }
}
