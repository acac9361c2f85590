/*
 * Builds a catalog query from a list of publications and fetches it through the owner's library
 * repository, returning a Single of the sorted result. An empty input returns a Single of an empty
 * list without touching the repository. The sort order comes from the Categories section of the
 * PubHub configuration and defaults to Rate.
 */
package app.search2

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.Section
import com.evsanor.pressreader.android.publications.model.Type
import com.evsanor.pressreader.android.publications.model.toNewspaperFilterSortType
import library.LibraryRepository
import kotlin.jvm.internal.Lambda
import io.reactivex.Single
import java.util.Collections

class CatalogFilterBuilder(@JvmField val service: Service, @JvmField val repository: CatalogLoader2) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(publicationList: Any?): Any? {
        val publications = publicationList as List<Publication2>
        return if (publications.isEmpty()) {
            Single.just<List<Publication2>>(emptyList<Publication2>())
        } else {
            val filterType = NewspaperFilter.FilterOption.All
            val configItems = PubHubConfiguration.pubHubConfiguration.items
            // Picks the first configuration item whose type is Categories, or null when there is
            // none.
            val categoriesSection: Section? = configItems.find { listOf(Type.Categories).contains(it.type) }
            // Falls back to Rate when there is no Categories section or that section has no sort.
            val sort = categoriesSection?.sort?.let { toNewspaperFilterSortType(it) } ?: NewspaperFilter.SortType.Rate
            // The input publications and a one-element list holding this service go into the
            // filter. The same filter later gives FilteredListMapper its sort type, so fetch and
            // sort agree.
            val filter = NewspaperFilter(
                filterType,
                "",
                sort,
                null,
                null,
                false,
                false,
                publications,
                Collections.singletonList(service)
            )

            (repository.lazyManager.value as LibraryRepository).fetchCatalog(filter)
                .map(FilteredListMapper(filter)::invoke)
        }
    }
}
