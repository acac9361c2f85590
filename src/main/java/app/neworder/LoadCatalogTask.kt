package app.neworder

import com.evsanor.pressreader.android.ui.IssuePresenter
import com.evsanor.pressreader.android.ui.ReaderScreenListener
import rx.extensions.RxExtensions

class LoadCatalogTask(private val host: IssuePresenter) : xu.a_2 {
    override fun run() {
        // Reset the repository before loading again
        val repo = host.cacheLazy.value
        repo.clear()

        // Request the issues for this service and catalog id
        val key = Pair(
            host.uiState.pendingRequest.service,
            host.uiState.pendingRequest.cid
        )
        val repositorySubject = repo.getSubject(key)
        repo.loadFirstPage(key, null)

        // Load on the io scheduler, deliver on the main thread
        val scheduled = repositorySubject
            .o(qv.a_2.c)
            .k(uu.a_2.a())
        // One object is both the subscriber and the handle stored below, so disposing the stored
        // handle stops delivery to the listener.
        val disposable = bv.k_2(
            ConsumerAdapter(0, ReaderScreenListener(host)),
            zu.a_2.e,
            zu.a_2.c)
        scheduled.d(disposable)

        // Keep the subscription for later disposal
        RxExtensions.addDisposable(host.issueDatesDisposables, disposable)
    }}
