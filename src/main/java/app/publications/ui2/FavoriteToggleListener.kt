/*
 * Toggles whether the shown newspaper is hidden, and saves the change in the background. The view
 * model holds the newspaper, the favorite status live data and the one disposable for the pending
 * save. Each click disposes of the previous save before it starts a new one. The status is
 * published at once; then a completable from the loading tracker runs on the io scheduler.
 * FavoriteErrorHandler runs on error and FavoriteStatusRunnable on completion, and both get the
 * view model and the newspaper.
 */
package app.publications.ui2

import android.view.View
import callbacks.ErrorConsumerAdapter as TaskAdapter
import com.evsanor.pressreader.android.publications.fragment.PublicationDetailsFragment
import com.evsanor.pressreader.android.publications.model.FavoriteStatus
import publications.hub.FavoriteErrorHandler
import publications.hub.FavoriteStatusRunnable
import rx.extensions.subscribeMaybe

class FavoriteToggleListener(fragment: PublicationDetailsFragment) : View.OnClickListener {

    private val fragment: PublicationDetailsFragment

    init {
        this.fragment = fragment
    }

    override fun onClick(view: View) {
        val viewModel = fragment.viewModel
        val disposable = viewModel.disposable
        // Disposing the earlier save means quick repeated clicks never leave two saves subscribed.
        if (disposable != null) {
            io.reactivex.internal.disposables.DisposableHelper.dispose(disposable)
        }
        val newspaper = viewModel.newspaper.value
        // Without a loaded newspaper, a click only cancels any pending save.
        if (newspaper != null) {
            // The new state is published before the request for it runs
            newspaper.isHidden = !newspaper.isHidden
            val isHidden = newspaper.isHidden
            // A newspaper without a title gives the status an empty title.
            val title = newspaper.title ?: ""
            viewModel.favoriteStatus.setValue(FavoriteStatus(isHidden, title, false))
            val currentRequest = viewModel.currentRequest
            val service = currentRequest?.service
            val isHidden2 = newspaper.isHidden
            val loadingTracker = viewModel.loadingTracker
            val maybeCompletable = loadingTracker.setMyNewspaper(service, newspaper, isHidden2)
            val scheduler = io.reactivex.schedulers.Schedulers.io()
            val ioScheduler = maybeCompletable.subscribeOn(scheduler)
            val errorHandler = FavoriteErrorHandler(viewModel, newspaper)
            val errorConsumer = TaskAdapter(2, errorHandler)
            val emptyAction = io.reactivex.internal.functions.Functions.EMPTY_ACTION
            val emptyAction2 = io.reactivex.internal.functions.Functions.EMPTY_ACTION
            val doOnErrorConsumer = io.reactivex.internal.functions.Functions.emptyConsumer<io.reactivex.disposables.Disposable>()
            // Only the error slot gets a real callback, so errors reach FavoriteErrorHandler
            // through the adapter, and every other hook is empty.
            val doOnEvent = io.reactivex.internal.operators.completable.CompletablePeek(
                ioScheduler, doOnErrorConsumer, errorConsumer, emptyAction2, emptyAction, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.EMPTY_ACTION
            )
            val environmentCheckRunnable =
                FavoriteStatusRunnable(viewModel, newspaper)
            val doOnCompleteCompletable = doOnEvent.doOnComplete(environmentCheckRunnable)
            // The disposable is kept in the view model so the next click can dispose of it.
            viewModel.disposable = doOnCompleteCompletable.subscribeMaybe()
        }
    }
}
