package app.neworder

import com.evsanor.pressreader.android.ui.IssuePresenter
import com.evsanor.pressreader.android.ui.ReaderScreenListener
import rx.extensions.addDisposable

class LoadCatalogTask(private val host: IssuePresenter) : io.reactivex.functions.Action {
    override fun run() {
        // Reset the repository before loading again
        val repo = host.cacheLazy.value
        repo.clear()

        // Request the issues for this service and catalog id
        val key = Pair(
            host.uiState.pendingRequest.service!!,
            host.uiState.pendingRequest.newspaperCode!!
        )
        val repositorySubject = repo.getSubject(key)
        repo.loadFirstPage(key, null)

        // Load on the io scheduler, deliver on the main thread
        val scheduled = repositorySubject
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        // One object is both the subscriber and the handle stored below, so disposing the stored
        // handle stops delivery to the listener.
        val disposable = io.reactivex.internal.observers.LambdaObserver(
            ConsumerAdapter(0, ReaderScreenListener(host)),
            io.reactivex.internal.functions.Functions.ERROR_CONSUMER,
            io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
        scheduled.subscribe(disposable)

        // Keep the subscription for later disposal
        host.issueDatesDisposables.addDisposable(disposable)
    }}
