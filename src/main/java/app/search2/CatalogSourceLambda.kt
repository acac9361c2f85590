/*
 * Supplies a section's newspapers: true returns the list already held, unchanged, while false
 * loads newspapers for the filter from the owner's issue source and sorts them by the filter's
 * sort type.
 */
package app.search2

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import io.reactivex.Single

class CatalogSourceLambda(
    private val newspapers: ArrayList<Publication2>,
    private val owner: LatestIssuesRepository,
    private val filter: NewspaperFilter
) : Function1<Boolean, Single<List<Publication2>>> {

    override fun invoke(useLoaded: Boolean): Single<List<Publication2>> =
        when {
            useLoaded -> Single.just<List<Publication2>>(newspapers)
            else -> owner.issueSource.loadNewspapers(filter).map(
                FilterNewspapersByLambda(filter)::invoke
            )

        }

}
