/*
 * Builds and runs the screen for ordering one newspaper issue, which is identified by a cid and an
 * issue date from the fragment arguments or from saved state. onCreateView creates a
 * NewspaperDetailsViewModel and fills its order state from the catalog, the current service and
 * its subscriptions. It then sizes the thumbnail and binds each view to one of the view model's
 * signals on the main thread, with clicks routed back into the view model. Every binding goes into
 * one CompositeDisposable, which is cleared when the view or the fragment is destroyed. While the
 * fragment is resumed, the view model holds a ReloadTask for the activity; onPause and onDestroy
 * set it back to null.
 */
package com.evsanor.pressreader.android.oem.fragment

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar

import com.google.android.material.button.MaterialButton
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.view.CalendarView

import app.account.OrderHelper

import app.articledetails.ConsumerAdapter
import app.issues.NewspaperDetailsViewModel
import issues.OrderStateLoader
import app.issues.ReloadTask

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import app.di2.AppInitializer

import oemviews.AuthLambda
import app.layout4.BackNavigationClickListener
import app.layout4.ButtonEnabledLambda
import app.layout4.CalendarVisibilityLambda
import app.layout4.DownloadProgressResetLambda
import app.layout4.DownloadStateLambda
import app.layout4.MyLibraryGroupLambda
import app.layout4.OrderCheckedChangeListener
import app.layout4.OrderErrorDialogLambda
import app.layout4.OrderIssueClickListener
import app.layout4.OrderRefreshLambda
import app.layout4.OrderSwitchLambda
import app.layout4.OrderThumbnailUpdater
import app.layout4.TagsSectionAdapter
import app.layout4.ViewModelClickListener
import app.layout4.ViewModelClickListener2
import app.layout4.ViewVisibilityLambda

import app.catalog3.SubscriptionStatusLoader

import app.gallery.ServiceProvider

import subscription.SubscriptionManager

import app.di3.AppContext

import display.DensityUtils

import fragmentactions.NoOpClickListener
import app.mirovik.ConsumerAdapter as ConsumerBridge
import app.collections.LambdaConsumer
import app.collections.RadioCallbackAdapter
import app.mirovik.ConsumerAdapter as ProgressConsumer

class OemOrderFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, and only when the app component is available; onAttach checks
     * isInitialized before touching it.
     */
    lateinit var viewModel: NewspaperDetailsViewModel

    /**
     * The cid and the issue date are set from the arguments in onCreate, replaced from the saved
     * bundle in onCreateView, and written back in onSaveInstanceState.
     */
    lateinit var cid: String
    lateinit var issueDate: Date

    /**
     * Bundle keys under which onSaveInstanceState stores cid and the issue date as epoch
     * milliseconds.
     */
    private val stateCidKey = "StateCidKey"
    private val stateIssueDateKey = "StateIssueDateKey"

    var isLoading = false

    /** The view's bindings and loads; cleared with the view. */
    val subscription = io.reactivex.disposables.CompositeDisposable()

    /**
     * Arguments are read when the screen is created. The date must be in yyyyMMdd form and is parsed with
     * Locale.US so parsing does not depend on the device locale. A missing or malformed date is
     * logged and leaves issueDate unassigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cid = args.getString("new_order_cid", null)

        val date = args.getString("new_order_date", null)
        try {
            issueDate = SimpleDateFormat(
                "yyyyMMdd",
                Locale.US
            ).parse(date) as Date
        } catch (e: Exception) {
            // The tag is set first so that the following log call is written under this fragment's
            // name.
            timber.log.Timber.Forest.tag("OemOrderFragment")
            timber.log.Timber.Forest.d(e)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The view model comes with the view (onCreateView); onResume refreshes it then.
        if (!this::viewModel.isInitialized) return
        // Without a base activity there is nothing to build a ReloadTask from, so the view model
        // is left as it is.
        val activity = activityAsBase ?: return
        // These are the same steps as in onResume: give the view model a ReloadTask for the
        // activity, recompute the download state, show the progress view and refresh the order
        // state.
        with(viewModel) {
            activityHolder.set(ReloadTask(activity, this))
            updateDownloadState()
            progressVisibleSignal.onNext(true)
            refreshOrderState()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A new view model is built each time the view is created, so state from an earlier view
        // is not carried over.
        AppInitializer.instance?.component?.let {
            val repository = it.coreComponent.newspaperRepository
            // Fails at once with a component error if the repository is null, instead of building
            // a view model without one.
            dagger.internal.Preconditions.checkNotNullFromComponent(repository)
            viewModel = NewspaperDetailsViewModel(repository)
        }
        // Saved state takes priority over the arguments parsed in onCreate; the date is rebuilt
        // from the millisecond value written in onSaveInstanceState.
        savedInstanceState?.let {
            cid = it.getString(stateCidKey, "")
            issueDate = Date(savedInstanceState.getLong(stateIssueDateKey))
        }

        return inflater.inflate(R.layout.oem_order_view, container, false).apply {
            // Setting any click listener makes the root clickable, so touches on empty areas are
            // consumed here and do not pass to views behind the fragment.
            setOnClickListener(NoOpClickListener())

            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            val drawable = androidx.core.content.ContextCompat.getDrawable(toolbar.context, R.drawable.ic_arrow_back_black_24dp)

            val typedValue = TypedValue()
            // With resolveRefs set to true, the theme attribute is followed to its final color,
            // which lands in typedValue.data and is used by either filter below.
            toolbar.context.theme.resolveAttribute(R.attr.colorTintPrimary, typedValue, true)
            // The BlendModeColorFilter API exists only from Android Q, so older versions fall back
            // to the deprecated PorterDuff overload with the same SRC_ATOP tint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                drawable?.colorFilter = BlendModeColorFilter(typedValue.data, BlendMode.SRC_ATOP)
            } else {
                @Suppress("DEPRECATION")
                drawable?.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP)
            }
            toolbar.navigationIcon = drawable
            toolbar.setNavigationOnClickListener(BackNavigationClickListener(this@OemOrderFragment))

            DensityUtils.getDisplaySize(this.context).let { point ->

                with(viewModel) {
                    val maxWidth = point.x / 2
                    val maxHeight = point.y - DensityUtils.dpToPx(200)
                    // Loading is switched on for the synchronous setup below and switched off once
                    // the order state and the thumbnail size are set.
                    setLoading(true)
                    newspaper = AppContext.instance().catalogManager().getNewspaper(null, this@OemOrderFragment.cid)
                    // The issue date is set on the newspaper before the order state is built,
                    // because IssueDateInfo is constructed from this newspaper.
                    newspaper.issueDate = this@OemOrderFragment.issueDate
                    // A fresh OrderState is made for each view, carrying the code, issue date,
                    // current service, that service's subscription info and whether a subscription
                    // for this newspaper exists under it.
                    result = OrderHelper.OrderState()
                    result.newspaperCode = this@OemOrderFragment.cid
                    result.issueDate = IssueDateInfo(newspaper)
                    result.service = ServiceProvider.getService()
                    // When the current service carries no subscription status, it is loaded for
                    // the service.
                    if (result.service?.subscriptionStatus == null) {
                        result.serviceInfo = SubscriptionStatusLoader.loadSubscriptionStatus(result.service)
                    } else {
                        result.serviceInfo = result.service?.subscriptionStatus
                    }
                    result.isSubscribed = SubscriptionManager.findSubscription(result.service, result.newspaperCode) != null
                    // Fit the thumbnail into half the screen width and the screen height minus 200dp
                    val scale = Math.max(newspaper.height.toFloat() / maxHeight, newspaper.width.toFloat() / maxWidth)
                    // The larger ratio wins, so both sides fit. For example, with maxWidth 540,
                    // maxHeight 1400 and a 1000x1500 page, the ratios are 1.07 and 1.85, so scale
                    // is 1.85 and the thumbnail is 540x810.
                    thumbnailWidth = (newspaper.width / scale).toInt()
                    thumbnailHeight = (newspaper.height / scale).toInt()
                    // These are the initial values for the listen button's visibility and the
                    // subscribe switch; the bindings below pick them up.
                    listen.onNext(newspaper.isRadioSupported())
                    favoriteSignal.onNext(result.isSubscribed)
                    setLoading(false)
                    // The calendar is shown unless the order configuration hides it.
                    showCalendar.onNext(!AppContext.instance().configuration().order.isCalendarHidden)
                    refreshOrderState()
                    updateDownloadState()

                    // Single.just reads the active services on the calling thread when it is
                    // built. OrderStateLoader then runs on the io scheduler as the success
                    // callback, the value is dropped into a Completable, and completion is
                    // delivered on the main thread.
                    val completable = io.reactivex.internal.operators.completable.CompletableFromSingle(io.reactivex.internal.operators.single.SingleDoOnSuccess(io.reactivex.Single.just(AppContext.instance().serviceManager().activeServices()),
                            RadioCallbackAdapter(0, OrderStateLoader(this))))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    // When the load completes, OrderThumbnailUpdater receives the view model, the
                    // fragment and the root view.
                    val observer = io.reactivex.internal.observers.CallbackCompletableObserver(OrderThumbnailUpdater(this, this@OemOrderFragment, this@apply))
                    completable.subscribe(observer)
                    // Adding the observer to the composite means that clearing it disposes a load
                    // still in flight.
                    this@OemOrderFragment.subscription.add(observer)
                }

                findViewById<View>(R.id.toolbar_listen).run {
                    // Each binding observes on the main thread and passes errors to RxJavaPlugins
                    // through ERROR_CONSUMER; an error ends that one binding only.
                    subscription.add(viewModel.listen
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(RadioCallbackAdapter(1, ViewVisibilityLambda(0, this)), io.reactivex.internal.functions.Functions.ERROR_CONSUMER, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()))
                    // A tap on the listen button goes to OrderIssueClickListener together with the
                    // view model.
                    setOnClickListener(OrderIssueClickListener(this@OemOrderFragment, viewModel))
                }
                findViewById<SwitchCompat>(R.id.order_cb_subscribe).run {
                    subscription.add(viewModel.favoriteSignal.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(ConsumerBridge(OrderSwitchLambda(this@OemOrderFragment, this), 1), io.reactivex.internal.functions.Functions.ERROR_CONSUMER, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()))
                    // Changes the user makes to the switch go back to the view model, while
                    // favoriteSignal above keeps the switch in step with it.
                    setOnCheckedChangeListener(OrderCheckedChangeListener(this@OemOrderFragment, viewModel))
                }
                findViewById<CalendarView>(R.id.calendar_view).run {
                    subscription.add(viewModel.showCalendar
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(RadioCallbackAdapter(0, CalendarVisibilityLambda(this, viewModel)), io.reactivex.internal.functions.Functions.ERROR_CONSUMER, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()))
                }
                // Each new issue date from the view model triggers OrderRefreshLambda for this
                // fragment.
                subscription.add(
                        viewModel.issueDateSubject
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(TagsSectionAdapter(0, OrderRefreshLambda(this@OemOrderFragment, viewModel)), io.reactivex.internal.functions.Functions.ERROR_CONSUMER, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
                )
                findViewById<MaterialButton>(R.id.order_btn_ok).run {
                    subscription.add(viewModel.continueButton.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(RadioCallbackAdapter(0, ButtonEnabledLambda(0, this)), io.reactivex.internal.functions.Functions.ERROR_CONSUMER, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()))
                    // The continue button's enabled state follows continueButton, and its click is
                    // handled by the view model listener.
                    setOnClickListener(ViewModelClickListener2(viewModel))
                }

                // The library item, progress visibility and download state each drive this one
                // progress view, and a tap on it goes to the view model.
                findViewById<NewspaperDownloadProgress>(R.id.order_download_progress).run {
                    subscription.add(viewModel.libraryItemSignal.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(ConsumerAdapter(1, MyLibraryGroupLambda(0, this)), io.reactivex.internal.functions.Functions.ERROR_CONSUMER, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()))
                    subscription.add(viewModel.progressVisibleSignal.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(ProgressConsumer(DownloadProgressResetLambda(0, this), 2), io.reactivex.internal.functions.Functions.ERROR_CONSUMER, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()))
                    subscription.add(viewModel.downloadStateSignal.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(RadioCallbackAdapter(3, DownloadStateLambda(this)), io.reactivex.internal.functions.Functions.ERROR_CONSUMER, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()))
                    setOnClickListener(ViewModelClickListener(viewModel))
                }

                // Order errors and authentication requests from the view model open a dialog or an
                // auth flow from this fragment.
                subscription.add(viewModel.showPopup
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(RadioCallbackAdapter(0, OrderErrorDialogLambda(this@OemOrderFragment)), io.reactivex.internal.functions.Functions.ERROR_CONSUMER, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()))
                subscription.add(viewModel.showAuth
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(RadioCallbackAdapter(1, AuthLambda(this@OemOrderFragment, viewModel)), io.reactivex.internal.functions.Functions.ERROR_CONSUMER, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()))
                findViewById<OrderThumbnailView>(R.id.thumbnailView).run {
                    // Inside the order thumbnail, the control panel is hidden and the image gets a
                    // placeholder background.
                    findViewById<LinearLayout>(R.id.control_panel).visibility = View.GONE
                    findViewById<ImageView>(R.id.thumbnail).setBackgroundResource(R.drawable.publications_placholder)
                }

            }
        }
    }


    override fun onResume() {
        super.onResume()
        val activity = activityAsBase ?: return
        with(viewModel) {
            // A new ReloadTask is handed over on every resume so the view model works against the
            // current activity.
            activityHolder.set(ReloadTask(activity, this))
            updateDownloadState()
            progressVisibleSignal.onNext(true)
            refreshOrderState()
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared while paused so the view model does not keep a reference to the activity.
        viewModel.activityHolder.set(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear, not dispose, leaves the composite usable for the bindings added when the view is
        // created again.
        subscription.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing again here does nothing when onDestroyView has already run; the activity
        // reference is dropped as well.
        subscription.clear()
        viewModel.activityHolder.set(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(stateCidKey, cid)
        // Stores the date as epoch milliseconds, which onCreateView turns back into a Date.
        outState.putLong(stateIssueDateKey, issueDate.time)
    }
}
