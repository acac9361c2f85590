/*
 * Casts its argument to FilterStateSource.FilterData, throwing on null or any other type, and
 * passes its top-level filters to updateItems with false.
 */
package app.publications.ui2

import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment
import publications.hub.FilterStateSource

class PublicationsHubListLambda(private val fragment: PublicationsHubFragment) : (Any?) -> Unit {

    override fun invoke(filter: Any?) {
        val fd = (filter as FilterStateSource.FilterData)
        fragment.updateItems(fd.topLevelFilters, false)
    }
}
