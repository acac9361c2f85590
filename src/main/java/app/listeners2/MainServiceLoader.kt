/*
 * Runs the main screen's startup after authorization, names search tabs, and forwards RxJava
 * function calls to [target] as a one-argument function. If the primary service is not the
 * configured default, it switches to that service and reloads. Otherwise it builds a list of
 * Completable tasks and runs them one after another. StartupCompletion is then called on the main
 * thread. Each task is wrapped so that an error counts as completion, so one failing task does not
 * stop the later ones.
 */
package app.listeners2

import app.ads.BannerLoader
import app.ads.AdsMapper
import app.ads.CallbackAdapter
import app.auth.AuthorizationController
import bus.EventBus
import app.catalog.CatalogPreselection
import app.catalog3.CatalogLoader
import app.catalog3.ImageUrlProvider
import app.signals.PreselectionEvent
import app.startup.AccountLoader
import app.startup.StartupAction
import app.startup.StartupCompletion
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.Main
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Shared callback; [target] is cast according to the role in which the instance is used.
 */
class MainServiceLoader(@JvmField val target: Any?) : io.reactivex.functions.Function<Any, Any?>, com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy, AuthorizationController.AuthorizedListener {
    override fun onAuthorized(service: Service?, isRefresh: Boolean, isNewAccount: Boolean) {
        val main = target as Main
        main.dialog?.dismiss()

        val authService = main.serviceManager.getPrimaryService()
        val defaultServiceId = main.generalInfo.serviceName

        if (authService != null && authService.name() != defaultServiceId) {
            // In this branch the primary service is selected, authorization is shown only if it is
            // not yet authorized, and services are reloaded; no startup tasks run.
            main.serviceManager.selectService(authService.name(), false)
            if (!authService.isAuthorized()) main.showAuthorization()
            main.reloadServices()
        } else {
            val catalogPreselectedKey = CatalogPreselection.resolve(authService, false)

            val tasks = ArrayList<io.reactivex.Completable>()

            val welcomeShown = main.userSettings.isWelcomeShown()
            val welcomeSkipped = main.appConfig().welcome.skipped
            // Welcome applies when it was neither shown nor skipped, or whenever the startup
            // config forces it.
            if (!welcomeShown && !welcomeSkipped || main.appConfig().startup.forceWelcome) {
                // With no preselection key, or a key that is disabled and not required, welcome is
                // shown at once. Otherwise startup waits for the first PreselectionEvent on the
                // bus; a stream that ends without one errors, and that error is swallowed.
                if (catalogPreselectedKey == null || !catalogPreselectedKey.isEnabled() && !catalogPreselectedKey.required) {
                    main.showWelcome()
                } else {
                    io.reactivex.internal.operators.completable.CompletableOnErrorComplete(
                        io.reactivex.internal.operators.completable.CompletableFromSingle(
                            EventBus.instance.listen(PreselectionEvent::class.java).firstOrError()
                        ), io.reactivex.internal.functions.Functions.alwaysTrue()
                    ).also { tasks.add(it) }
                }
            }

            // Account data and the catalog load only when the account id is 0 or no profile
            // exists; the account loader runs on the io scheduler.
            if (authService != null && (authService.accountId == 0L || authService.userInfo?.profile == null)) {
                io.reactivex.internal.operators.completable.CompletableOnErrorComplete(io.reactivex.internal.operators.completable.CompletableFromAction(AccountLoader(main, authService)).subscribeOn(io.reactivex.schedulers.Schedulers.io()), io.reactivex.internal.functions.Functions.alwaysTrue())
                    .also { tasks.add(it) }
                io.reactivex.internal.operators.completable.CompletableOnErrorComplete(io.reactivex.internal.operators.completable.CompletableFromObservable(CatalogLoader.load(authService).toObservable()), io.reactivex.internal.functions.Functions.alwaysTrue())
                    .also { tasks.add(it) }
            }

            // Thumbnails are requested on every startup, whatever the account state.
            io.reactivex.internal.operators.completable.CompletableOnErrorComplete(io.reactivex.internal.operators.completable.CompletableFromObservable(ImageUrlProvider.getThumbnails(authService).toObservable()), io.reactivex.internal.functions.Functions.alwaysTrue())
                .also { tasks.add(it) }

            val adsRepository = main.adsRepository
            // With ads disabled, the result is an empty list at once. With ads on but no primary
            // service, the request errors, and the wrapper below turns that error into completion.
            val adsRequest: io.reactivex.Single<Any?> = if (!adsRepository.settings.ads.enabled) {
                io.reactivex.Single.just<Any?>(emptyList<Any?>())
            } else {
                adsRepository.serviceManager.getPrimaryService()?.let { primaryService ->
                    val scheduler = io.reactivex.schedulers.Schedulers.io()
                    // Banners come from a callable and are passed to AdsMapper on success, with
                    // both subscription and observation on the io scheduler.
                    io.reactivex.internal.operators.single.SingleDoOnSuccess<Any?>(
                        io.reactivex.internal.operators.single.SingleFromCallable<Any?>(BannerLoader(primaryService, adsRepository)),
                        CallbackAdapter(0, AdsMapper(adsRepository))
                    ).observeOn(scheduler).subscribeOn(scheduler)
                } ?: io.reactivex.Single.error<Any?>(RuntimeException("No primary service"))
            }
            io.reactivex.internal.operators.completable.CompletableOnErrorComplete(io.reactivex.internal.operators.completable.CompletableFromSingle(adsRequest), io.reactivex.internal.functions.Functions.alwaysTrue())
                .also { tasks.add(it) }

            io.reactivex.internal.operators.completable.CompletableOnErrorComplete(io.reactivex.internal.operators.completable.CompletableFromCallable(StartupAction(main)), io.reactivex.internal.functions.Functions.alwaysTrue())
                .also { tasks.add(it) }

            // The intent is handled before its data is read for a deep link.
            main.handleIntent(main.intent)

            val deeplink = main.intent.data

            // When the deep link carries article_id, opening that article joins the task list.
            deeplink?.getQueryParameter("article_id")?.let {
                tasks.add(main.openArticle(it))
                // Reset after opening
                main.intent = null
            }

            // Minimum startup delay from the OEM parameters
            val delay = main.oemParams.splashDelay
            val unit = TimeUnit.SECONDS
            val scheduler = io.reactivex.schedulers.Schedulers.computation()
            io.reactivex.internal.functions.ObjectHelper.requireNonNull(unit, "unit is null")
            io.reactivex.internal.functions.ObjectHelper.requireNonNull(scheduler, "scheduler is null")
            // Concat subscribes to each task only after the previous one completes, so this timer
            // starts after all earlier tasks and its delay, in seconds, adds to their time.
            tasks.add(io.reactivex.internal.operators.completable.CompletableTimer(delay, unit, scheduler))

            val disposables = main.disposables
            // Tasks run in list order, and the outer wrapper turns any leftover error into
            // completion before StartupCompletion runs on the main thread.
            val startup: io.reactivex.Completable = io.reactivex.internal.operators.completable.CompletableOnErrorComplete(io.reactivex.internal.operators.completable.CompletableConcatIterable(tasks).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), io.reactivex.internal.functions.Functions.alwaysTrue())
            val observer = io.reactivex.internal.observers.CallbackCompletableObserver(StartupCompletion(main))
            startup.subscribe(observer)
            // The observer is stored in main.disposables so it can be disposed along with the
            // screen's other subscriptions.
            disposables.add(observer)
        }
    }

    /** As the search pager's tab strategy, [target] is its adapter: each tab shows its page's filter. */
    override fun onConfigureTab(tab: com.google.android.material.tabs.TabLayout.Tab, position: Int) {
        tab.text = (target as com.evsanor.pressreader.android.publications.adapter.SearchResultsAdapter).filterTypes[position].name
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): Any? = (target as Function1<Any?, Any?>).invoke(value)
}
