/*
 * Acts as a function whose behaviour is picked by kind, working on target. Kind 0 points a
 * publications search view model's filter at the current service and replays its query, returning
 * Unit; any other kind returns an Observable that fetches a publication's owner name and maps it
 * with LatestNewsCheck. Target and input are cast unchecked, so each kind needs the matching
 * types.
 */
package app.catalog

import app.books.catalog.RxFunctionAdapter
import app.catalog3.LatestNewsCheck
import app.events2.CatalogItemList
import app.feed.FeedItemFactory
import app.data.CollectionSource
import app.gallery.ServiceProvider
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.publications.ui.search.PublicationsSearchViewModel

class CatalogLambda(val kind: Int, val target: Any?) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> {
                o as CatalogItemList;
                val service = ServiceProvider.getService();
                if (service != null) {
                    val x = target as PublicationsSearchViewModel;
                    x.resolveFilter().setService(service)
                    val q = x.resolveFilter().query;
                    // A null or empty query pushes nothing onto the relay.
                    if (q != null && q.isNotEmpty()) {
                        x.searchRepository.queryRelay.onNext(q)
                    }
                }
                Unit
            }
            else -> {
                val publication = o as Publication2;
                val parser = target as Service;
                // Owner-name failures are replaced by CollectionSource(0), so the resulting
                // Observable does not emit the lookup's error.
                val publicationName = FeedItemFactory
                    .fetchOwnerName(parser, publication.cid)
                    .onErrorReturnItem(CollectionSource(0))
                    .toObservable()
                val adapter = RxFunctionAdapter(LatestNewsCheck(publication), 1);
                io.reactivex.internal.operators.observable.ObservableMap(publicationName, adapter)
            }
        }

    }
}
