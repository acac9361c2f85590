/*
 * Drives the shared home screen for the OEM build: it ties a PublicationsViewModel to app-wide bus
 * events, sends issue clicks to the right screen, shows permission prompts, handles the
 * publication picker's result and builds an empty-state view when needed. setupObservers sets up
 * the view model's state and subscriptions once, then always calls the subclass hook onDataLoaded.
 * The picker opens with request code 41001, and onFragmentResult matches that code to close the
 * panel, refresh at once and reset state three seconds later. The injected lateinit fields must be
 * assigned before viewModel is first read or any method here runs.
 */
package com.evsanor.pressreader.android.oem.home.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.ads.AdsRepository
import app.ads2.AdvertisementFramework
import analytics.CompositeAnalyticsTracker
import bus.EventBus
import com.google.android.material.button.MaterialButton
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.view.LoadingStatusView
import app.config.AppConfiguration
import app.config.AppConfiguration.FeatureFlags as IssuesDependencies
import display.density
import display.dp
import app.catalog4.AccessResult
import app.events2.AuthEvent
import app.events2.CatalogItemList
import app.events2.CatalogItems
import app.events2.PublicationFavoriteChanged
import app.events2.ServiceFlagEvent
import app.feed.SectionHeaderItem
import homepermissions.PermissionsResultListener
import app.settings.dialogs.MirovikController
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.TimeUnit
import listeners.HomeActionsListener
import navigation.NavigationController
import notifications.NotificationPermissionState
import app.catalog4.EmitOrUpdateBookmarks
import app.catalog4.LogErrorLambda
import app.catalog4.PublicationsViewModel
import app.catalog4.RefreshTask
import app.catalog4.ReloadIfNotOpenedLambda
import app.catalog4.ReloadOnFirstEvent
import app.catalog4.ReloadOnSecondEvent
import app.catalog4.ReloadOnThirdEvent
import app.catalog4.ReloadOrUpdateBookmarks
import app.catalog4.ResetHubStateLambda
import app.catalog4.ResetStateTask
import app.permissions.NotificationPermission
import app.account.Resource
import app.events2.ServicePair
import app.ui.ViewBuilder

abstract class BaseOemHomeFragment : BaseFragment(), HomeActionsListener {

    /**
     * The factory is read only when viewModel is first accessed, so it must be set before then or
     * the delegate throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    val viewModel: PublicationsViewModel by viewModels { viewModelProvider }

    lateinit var advertisementViewBuilder: AdvertisementFramework

    lateinit var appConfiguration: AppConfiguration

    lateinit var settings: AdsRepository

    lateinit var navigationController: NavigationController

    lateinit var serviceManager: ServiceManager

    lateinit var dataManager: MirovikController

    lateinit var featureFlags: IssuesDependencies

    lateinit var analyticsTracker: CompositeAnalyticsTracker

    /**
     * Nullable views; updateEmptyState does nothing while emptyStateContainer is null.
     */
    var loadingStatusView: LoadingStatusView? = null
    var emptyStateContainer: ViewGroup? = null
    var hasPendingResult = false

    var smallSpacing = 12.0f
    var largeSpacing = 20.0f
    var isTablet = false
    val disposables = CompositeDisposable()

    fun setupObservers() {
        // Reads the no_feed argument once, defaulting to false, before entering the view model
        // scope.
        val noFeed = isNoFeed
        viewModel.apply {
            // Runs only on the first call for this view model
            if (pendingRefresh == null) {
                // Stores a non-null Boolean, even false, so later calls skip this block.
                pendingRefresh = noFeed
                // The feed is hidden when the no_feed argument is set or when the configured feed
                // type is None.
                hideFeed = noFeed || appConfiguration.homeConfig.feedType == AppConfiguration.FeedType.None
                // The hub stays in the loading state until the catalog stream delivers data.
                hubState.setValue(Resource.LoadingResource())
                // LinkedHashSet keeps insertion order, so LOCATION comes before PUSH and neither
                // appears twice.
                val permissions = LinkedHashSet<NotificationPermission>()
                // Location is asked for only when geolocation is enabled and the stored preference
                // allows it; a missing preference counts as true.
                if (appConfiguration.geoLocation.enabled &&
                    userSettings.preferences.getBoolean("show_notifications_request", true)
                ) {
                    permissions.add(NotificationPermission.LOCATION)
                }
                // PUSH is asked for only on API 33 (TIRAMISU) or later, and only when the use case
                // allows it; the global requested flag is then set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && showRequestNotificationPermissionUseCase.shouldShowNotificationsRequest()) {
                    permissions.add(NotificationPermission.PUSH)
                    NotificationPermissionState.requested = true
                }
                // Emitted even when the set is empty.
                uiEvents.setValue(AccessResult.Allowed(permissions))

                // Each bus event type gets its own handler, and observeOn makes every handler run
                // on the main thread.
                val onCatalogItems = ReloadOnFirstEvent(this)
                disposables2.add(
                    EventBus.listen(CatalogItems::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { onCatalogItems.invoke(it) }
                )
                val onAuth = ReloadOnSecondEvent(this)
                disposables2.add(
                    EventBus.listen(AuthEvent::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { onAuth.invoke(it) }
                )
                val onCatalogItemList = ReloadOnThirdEvent(this)
                disposables2.add(
                    EventBus.listen(CatalogItemList::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { onCatalogItemList.invoke(it) }
                )
                val onFavoriteChanged = ReloadOrUpdateBookmarks(0, this)
                disposables2.add(
                    EventBus.listen(PublicationFavoriteChanged::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { onFavoriteChanged.invoke(it) }
                )
                val onServiceFlag = EmitOrUpdateBookmarks(0, this)
                disposables2.add(
                    EventBus.listen(ServiceFlagEvent::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { onServiceFlag.invoke(it) }
                )
                val onServicePair = ResetHubStateLambda(this)
                disposables2.add(
                    EventBus.listen(ServicePair::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { onServicePair.invoke(it) }
                )
                val onAccessResult = ReloadIfNotOpenedLambda(this)
                disposables2.add(
                    EventBus.listen(AccessResult::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { onAccessResult.invoke(it) }
                )

                // Catalog results go to RefreshTask on the main thread; errors go to
                // LogErrorLambda, so RxJava does not raise OnErrorNotImplementedException.
                disposables2.add(
                    buildCatalogStream()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(RefreshTask(this)) { LogErrorLambda.invoke(it) }
                )
                loadRssFeeds()
            }
        }
        // Runs on every call, including repeat calls that skip the setup block.
        onDataLoaded()
    }

    abstract fun onDataLoaded()

    /**
     * Re-read from the arguments on each access; false when the key is absent.
     */
    val isNoFeed: Boolean
        get() = args.getBoolean("no_feed", false)

    /**
     * Edit mode adds MODE_KEY; without it the bundle is empty. Result code 41001 is what
     * onFragmentResult checks, and the custom target sends the result back to this fragment.
     */
    fun openPublicationPicker(editing: Boolean) {
        pageController.showPublicationsPicker(
            dialogRouter,
            Bundle().also { bundle -> if (editing) bundle.putString("MODE_KEY", "MODE_EDIT_PUBLICATIONS") },
            41001
        ).setCustomTargetController(this)
    }

    /**
     * Only NEWSPAPER sections are handled; every other section type is ignored.
     */
    override fun onIssueSelected(
        sectionType: SectionHeaderItem.SectionType,
        pubGuid: String?,
        date: Date?
    ) {
        if (sectionType == SectionHeaderItem.SectionType.NEWSPAPER) {
            if (pubGuid != null) {
                // Formats the date as eight digits, year then month then day, using the US locale;
                // a null date stays null.
                val issueDate = if (date != null) SimpleDateFormat("yyyyMMdd", Locale.US).format(date) else null
                pageController.openIssue(dialogRouter, pubGuid, null, issueDate, -1)
            } else {
                // Returns without opening anything or tracking when there is no active service or
                // no hub data, and the next check returns on an empty list.
                val homeItems = serviceManager.getActiveService()
                    ?.run {
                        viewModel.hubState.getValue()?.data?.newspapers.orEmpty()
                    } ?: return

                if (homeItems.isEmpty()) {
                    return
                }

                // The openLatestIssues setting chooses between the issue list and the publications
                // hub.
                if (viewModel.appConfiguration.homeConfig.openLatestIssues) {
                    // If multipleCatalogs has no value yet, nothing is opened, but the hub click is
                    // still tracked below.
                    viewModel.multipleCatalogs.getValue()?.let {
                        // With more than one catalog the hub opens in no-feed mode; otherwise the
                        // first newspaper's issue list opens at its latest issue date, so the
                        // first element must be a HubItem.Newspaper.
                        if (it) {
                            pageController.openPublicationsHub(
                                dialogRouter,
                                Bundle().also { bundle ->
                                    bundle.putBoolean("no_feed", true)
                                }
                            )
                        } else {
                            (homeItems.first() as HubItem.Newspaper).newspaper.let { newspaper ->
                                pageController.openIssueList(
                                    dialogRouter,
                                    newspaper.cid,
                                    null,
                                    newspaper.latestIssueDate?.let { issueDate ->
                                        SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate)
                                    },
                                    false,
                                    -1,
                                    resources.getString(R.string.other_issues),
                                    false,
                                    false,
                                    false
                                )
                            }
                        }
                    }
                } else {
                    // When openLatestIssues is off, the hub always opens in no-feed mode.
                    pageController.openPublicationsHub(
                        dialogRouter,
                        Bundle().also { bundle ->
                            bundle.putBoolean("no_feed", true)
                        }
                    )
                }
                // Tracked for every non-empty list, whichever screen opened; skipped when the
                // fragment has no activity.
                activity?.apply {
                    analyticsTracker.trackLatestIssuesScreen(this)
                }
            }
        }
    }

    override fun onPermissionsChanged(permissions: LinkedHashSet<NotificationPermission>) {
        // The result listener is registered before any prompt is shown, so the "permissions"
        // result is not missed.
        dialogRouter?.setFragmentResultListener("permissions", PermissionsResultListener(permissions, this))

        // PUSH comes first; LOCATION is shown only when PUSH is absent, and an empty set shows no
        // prompt.
        when {
            permissions.contains(NotificationPermission.PUSH) ->
                navigationController.showPushPermissionRequest(dialogRouter)

            permissions.contains(NotificationPermission.LOCATION) ->
                navigationController.showLocationPermissionRequest(dialogRouter)
        }
    }

    override fun onFragmentResult(
        controller: BaseFragment,
        requestCode: Int,
        data: Intent?
    ): Boolean {
        // Compares the finished controller's own request code, not the requestCode parameter.
        if (controller.requestCode == 41001) {
            viewModel.apply {
                // The panel closes at once, while the reset below waits three seconds.
                state = PublicationsViewModel.PanelState.Closed

                // Waits three seconds off the main thread, then runs ResetStateTask on the main
                // thread; the subscription is kept in disposables3.
                Completable.complete()
                    .delay(3, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ResetStateTask(this))
                    .also { disposables3.add(it) }

                // Refreshes right away on the calling thread, before the delayed reset fires.
                RefreshTask(this).run()
            }
        }
        // Returns false for every request code, including 41001.
        return false
    }

    fun updateEmptyState(visible: Boolean) {
        val parent = emptyStateContainer ?: return
        parent.visibility = if (visible) View.VISIBLE else View.GONE
        // Content is built only when the view becomes visible with no children, so repeat shows
        // reuse it; hiding removes the children, so the next show builds them again.
        if (visible && parent.childCount == 0) {
            val builder = ViewBuilder(parent.context)
            // The logo and text use colorOnSecondary, resolved from the fragment's context.
            builder.logo(
                R.drawable.home_choose_publications,
                dp(30),
                ContextCompat.getColor(requireContext(), R.color.colorOnSecondary)
            )
            builder.text(
                R.string.oem_home_choose_publications_text,
                0,
                dp(24),
                ContextCompat.getColor(requireContext(), R.color.colorOnSecondary),
                horizontalMargin = 20 * density
            )

            // The button is dp(315) wide and its height is -2, which is WRAP_CONTENT; a click
            // opens the picker in edit mode.
            val button: MaterialButton = builder.roundButton(
                R.string.onboarding_intro_choose,
                R.attr.materialButtonStyle,
                builder.resources.getDimensionPixelSize(R.dimen.default_text_size),
                builder.textColor,
                0,
                0,
                dp(315),
                -2,
                R.id.choose_publication,
                View.OnClickListener {
                    openPublicationPicker(true)
                }
            )
            builder.layout.addView(button)
            // The built layout centers its content, fills the container and is then added to it.
            builder.layout.apply {
                gravity = Gravity.CENTER
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            }.also(parent::addView)
        } else if (!visible) {
            parent.removeAllViews()
        }
    }
}
