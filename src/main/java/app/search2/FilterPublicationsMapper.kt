/*
 * Maps search hits to repository publications and wraps them as a success result for the given
 * filter. The Kotlin invoke does the work, and apply lets an Rx map use the same instance on an
 * untyped list.
 */
package app.search2

import app.account.Resource
import catalog.Publication2 as PublicationEntry
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

class FilterPublicationsMapper(
    val filter: NewspaperFilter, val viewModel: PublicationsSearchViewModel2
) : (List<PublicationEntry>) -> PublicationsSearchResult,
    io.reactivex.functions.Function<List<*>, PublicationsSearchResult> {
    /** The same mapping, as the Rx map takes it. */
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: List<*>): PublicationsSearchResult = invoke(t as List<PublicationEntry>)

    override operator fun invoke(items: List<PublicationEntry>): PublicationsSearchResult {
        val tiPublications: MutableList<Publication2> =
            ArrayList<com.evsanor.pressreader.android.core.catalog.Publication2>()
        // Each hit is resolved by its cid and misses are skipped. Order is kept, and a cid that
        // appears twice yields its publication twice.
        for (pub: PublicationEntry in items) {
            val info: com.evsanor.pressreader.android.core.catalog.Publication2? =
                viewModel.repositoryLazy.value.findPublication(null, pub.getCid())
            if (info != null) {
                tiPublications.add(info)
            }
        }

        val newspapersLoaded: Resource.SuccessResource<kotlin.collections.List<Publication2>> =
            Resource.SuccessResource(tiPublications, false)
        // Only the newspapers slot carries data; the other three lists are empty and the last two
        // fields are null.
        return PublicationsSearchResult(
            filter,
            newspapersLoaded,
            emptyList(),
            emptyList(),
            emptyList(),
            null,
            null
        )
    }
}
