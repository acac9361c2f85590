package app.search2

import app.events2.RefreshEvent
import publications.hub.FilterNewspapersLambda
import publications.hub.PublicationsHubViewModel
import io.reactivex.Observable

class CardsLoadLambda(
    private val viewModel: PublicationsHubViewModel
) : Function1<RefreshEvent, Observable<Unit>> {

    /**
     * The refresh event itself is ignored; every refresh checks again whether books are available
     * and rebuilds the hub's top-level filters for it.
     */
    override fun invoke(event: RefreshEvent): Observable<Unit> =
        viewModel.booksRepository.isSyncing()
            .toObservable()
            .map { FilterNewspapersLambda(viewModel)(it) }

}
