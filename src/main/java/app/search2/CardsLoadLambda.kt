package app.search2

import app.events2.RefreshEvent
import publications.hub.FilterNewspapersLambda
import publications.hub.PublicationsHubViewModel
import com.evsanor.pressreader.android.core.catalog.Publication2
import io.reactivex.Observable

class CardsLoadLambda(
    private val viewModel: PublicationsHubViewModel
) : Function1<RefreshEvent, Observable<List<Publication2>>> {

    /**
     * The refresh event itself is ignored; every refresh reloads books and maps them through the
     * hub's newspaper filter.
     */
    override fun invoke(event: RefreshEvent): Observable<List<Publication2>> =
        viewModel.booksRepository.load()
            .toObservable()
            .map(FilterNewspapersLambda(viewModel))

}
