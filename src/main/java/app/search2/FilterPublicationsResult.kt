/*
 * Builds a publications search result whose newspaper list always starts with allowedNewspapers,
 * followed by resolved hits not already among them. The filter comes from the view model's
 * currentFilter rather than from the search.
 */
package app.search2

import app.account.Resource
import catalog.Publication2 as PublicationEntry
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

class FilterPublicationsResult(
    val allowedNewspapers: kotlin.collections.List<Publication2>,
    val viewModel: PublicationsSearchViewModel2
) : Function1<List<PublicationEntry>, PublicationsSearchResult> {
    override operator fun invoke(items: List<PublicationEntry>): PublicationsSearchResult {
        val tiPublications: MutableList<Publication2> =
            ArrayList<com.evsanor.pressreader.android.core.catalog.Publication2>()
        // Entries whose cid findPublication cannot resolve are dropped.
        for (pub: PublicationEntry in items) {
            val info: com.evsanor.pressreader.android.core.catalog.Publication2? =
                viewModel.repositoryLazy.value.findPublication(null, pub.getCid())
            if (info != null) {
                tiPublications.add(info)
            }
        }

        val publications: MutableList<Publication2> =
            ArrayList<com.evsanor.pressreader.android.core.catalog.Publication2>()
        // contains uses equals, so a hit equal to an allowed newspaper is skipped here and appears
        // only once, in its allowed position.
        for (pi: com.evsanor.pressreader.android.core.catalog.Publication2 in tiPublications) {
            val contains: Boolean = allowedNewspapers.contains(pi)
            if (!contains) publications.add(pi)
        }

        // Allowed newspapers first, then the other matches
        val newspapers: MutableList<Publication2> =
            ArrayList<com.evsanor.pressreader.android.core.catalog.Publication2>()
        // For example, allowed [A, B] with resolved hits [C, A] gives [A, B, C]. With no hits at
        // all, the list is just [A, B].
        newspapers.addAll(allowedNewspapers)
        newspapers.addAll(publications)

        // PublicationsSearchCallback compares this list's size with allowedNewspapers.size to set
        // its more-results flag.
        return PublicationsSearchResult(
            viewModel.currentFilter,
            Resource.SuccessResource(newspapers, false),
            emptyList(),
            emptyList(),
            emptyList(),
            null,
            null
        )
    }
}
