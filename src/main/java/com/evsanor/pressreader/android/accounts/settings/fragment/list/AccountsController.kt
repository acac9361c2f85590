/*
 * Keeps the accounts screen's logic by turning AccountsListAction values into AccountsUiEvent
 * values on a shared flow that the screen collects. Actions about one account record
 * selectedService before emitting. Toggle and the sign-out run their blocking work on the io
 * scheduler, report back on the main thread, and emit progress events around that work. clear
 * disposes the work still pending.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.list

import analytics.CompositeAnalyticsTracker
import app.account.ServiceReachability
import app.accounts.HideProgressRunnable
import app.accounts.ToggleServiceRunnable
import app.auth.AuthPresenter
import app.books.catalog.UiProviderManager
import app.catalog3.TrialEligibilityLoader
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The accounts screen's logic: it keeps the account the user picked and answers the screen's
 * [AccountsListAction]s with [AccountsUiEvent]s in [events]. Enabling, disabling and removing an
 * account run off the main thread behind the progress dialog.
 */
class AccountsController(
    val reachability: ServiceReachability,
    eligibilityLoader: TrialEligibilityLoader,
    val tracker: CompositeAnalyticsTracker,
    val authPresenter: AuthPresenter,
    val uiProviderManager: UiProviderManager
) {
    /**
     * There is no replay, so events emitted while nothing collects are dropped. While a collector
     * lags, up to 16 events are buffered, and tryEmit loses any event beyond that.
     */
    private val mutableEvents = MutableSharedFlow<AccountsUiEvent>(extraBufferCapacity = 16)

    val events: SharedFlow<AccountsUiEvent>
        get() = mutableEvents

    /** The app's accounts. */
    val serviceManager: BehaviorSubject<ServiceManager> = BehaviorSubject.createDefault(eligibilityLoader.serviceManager)

    /** The account the last action was about. */
    var selectedService: Service? = null

    /**
     * Progress sends its loading changes as ProgressEvent through the same flow.
     */
    val progress = Progress()

    private val disposables = CompositeDisposable()

    inner class Progress {
        fun setLoading(loading: Boolean) {
            emit(AccountsUiEvent.ProgressEvent(loading))
        }
    }

    /**
     * emit never suspends, and the result of tryEmit is not checked.
     */
    fun emit(event: AccountsUiEvent) {
        mutableEvents.tryEmit(event)
    }

    /** Lists the accounts and marks the one with [serviceId], when there is one. */
    fun start(serviceId: Long?) {
        // The list is always refreshed, even when no id was given.
        emit(AccountsUiEvent.RefreshEvent)
        // With no id, no manager value or no service for that id, nothing is marked and the
        // selection stays as it was.
        val service = serviceId?.let { serviceManager.value?.getService(it) } ?: return
        selectedService = service
        emit(AccountsUiEvent.ShowItemEvent(service))
    }

    fun perform(action: AccountsListAction) {
        when (action) {
            AccountsListAction.Retry -> emit(AccountsUiEvent.RefreshEvent)
            // LocationSettings signs out the selected account. Nothing happens when no account is
            // selected.
            AccountsListAction.LocationSettings -> removeSelected()
            is AccountsListAction.Open -> {
                selectedService = action.service
                emit(AccountsUiEvent.OpenDetailsEvent(action.service.id))
            }
            is AccountsListAction.Menu -> {
                selectedService = action.service
                emit(AccountsUiEvent.MenuEvent(action.service))
            }
            is AccountsListAction.Toggle -> {
                // The selection is stored before the background toggle starts.
                selectedService = action.service
                // ToggleServiceRunnable shows the progress; HideProgressRunnable hides it again.
                disposables.add(
                    Completable.fromAction(ToggleServiceRunnable(this))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete { emit(AccountsUiEvent.RefreshEvent) }
                        .subscribe(HideProgressRunnable(this), { error ->
                            timber.log.Timber.e(error)
                            // HideProgressRunnable runs only on completion, so a failure hides the
                            // progress here.
                            emit(AccountsUiEvent.ProgressEvent(false))
                        })
                )
            }
            is AccountsListAction.Delete -> {
                selectedService = action.service
                // Delete only asks for confirmation. Nothing is removed in this branch.
                emit(AccountsUiEvent.DeleteConfirmEvent)
            }
        }
    }

    /**
     * Signs the selected account out, telling the server; when no signed-in account is left the
     * More page opens.
     */
    private fun removeSelected() {
        // Without a selected account, nothing is signed out.
        val service = selectedService ?: return
        // The progress is shown before the work is handed to the io scheduler.
        progress.setLoading(true)
        disposables.add(
            Completable.fromAction { authPresenter.signOut(service, true) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // After a successful sign-out the selection is cleared, the progress is hidden
                    // and the list is refreshed.
                    selectedService = null
                    progress.setLoading(false)
                    emit(AccountsUiEvent.RefreshEvent)
                    // `!= false` also emits ShowPageEvent when there is no manager value. For
                    // example, two accounts that are both unauthorized make none() true, so the
                    // More page opens.
                    if (serviceManager.value?.services?.none { it.authorized } != false) {
                        emit(AccountsUiEvent.ShowPageEvent)
                    }
                }, { error ->
                    timber.log.Timber.e(error)
                    // On failure the selection is kept and the list is not refreshed.
                    progress.setLoading(false)
                })
        )
    }

    fun clear() {
        // clear disposes the pending work but keeps the CompositeDisposable usable for later
        // actions.
        disposables.clear()
    }
}
