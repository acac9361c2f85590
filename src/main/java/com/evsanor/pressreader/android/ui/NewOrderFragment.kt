/*
 * Runs the screen for ordering one newspaper issue. onBindingCreated reads the fragment arguments
 * into viewModel.uiState and its pendingRequest, then collects orderState and orderEvents while
 * the view is STARTED and forwards four bus event types to viewModel.handleEvent. It also wires
 * each control to a small listener object that calls back into the fragment, and those calls reach
 * the view model through dispatch. Opening and downloading go through the
 * NewspaperActionController that onResume puts in controllerHolder and onPause releases and
 * clears, so they only act while the fragment is resumed. SubItemsGrid and its cell class build
 * the grid of publication cells, using the fragment's isTablet to choose padding and column count.
 */
package com.evsanor.pressreader.android.ui

import app.gallery.ReaderActivity
import app.books.ViewClickListener as PopupListener
import analytics.CompositeAnalyticsTracker
import android.Manifest
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import app.bookopen.ItemHolder
import app.bookopen.NewspaperActionController
import app.bookopen.OpenItemCallback
import bus.EventBus
import app.catalog.cell.RoundedCell
import fragmentactions.NoOpClickListener
import com.google.android.material.button.MaterialButton
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Publication2 as Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.fragment.BaseBindingFragment
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.databinding.OrderBinding
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import com.evsanor.pressreader.android.view.CalendarView
import app.di3.DaggerAppComponent
import app.di3.AppContext as AppInstance
import app.di3.AppComponentHolder
import display.DensityUtils
import app.library.api.LibraryGroupHost as DownloadProgressListener
import app.events2.CatalogItems
import app.events2.ServicePair
import app.account.OrderHelper.ServiceKey as SubscriptionEvent
import app.publications.list.SubscriptionPublicationsAdapter as PublicationsItemCell
import helpers.ControllerHolder
import helpers.ScreenSizeHelper
import app.settings.dialogs.MirovikController
import dagger.internal.Preconditions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.library.MyLibraryItem
import logging.Logger
import app.pageslider.thumbs.NavigationClickListener
import app.neworder.AccessOnCheckedListener
import app.neworder.AnalyticsClickListener
import app.neworder.AppBarOffsetListener
import neworder.CheckboxesListenClickListener
import neworder.FollowClickListener
import neworder.ListenClickListener
import neworder.PopupHelper
import app.neworder.PrintOnCheckedListener
import app.neworder.TagClickListener
import app.books.ViewClickListener
import neworder.handleOrderEvent
import neworder.renderOrderState
import rx.extensions.addDisposable
import services.OrderInteractor
import app.events2.ServiceEvent
import app.account.UiHandlerHolder
import app.config.AppSettings
import app.catalog.state.CatalogState
import state.MyLibraryCatalog
import library.LibraryRepository as LocalStore
import strings.isNotNullOrBlank
import themes.ThemeAttributes.resolve as resolveIcon
import app.ui2.hide
import app.ui2.show
import zones.HotzoneObserver
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.EnumMap
import java.util.Locale

/**
 * The fragment holds view references and flags that the listener classes read and change; most
 * order state lives in viewModel.uiState, which outlives the view.
 */
class NewOrderFragment : BaseBindingFragment<OrderBinding>() {
    /**
     * Set in onCreate from the core component after a not-null check. This field is used for the
     * location check after a permission result, while onBindingCreated and the destroy callbacks
     * use viewModel.mirovikController instead.
     */
    lateinit var mirovikController: MirovikController
    /**
     * Read in onBindingCreated, where isDebugMode decides whether the dividers are hidden.
     */
    lateinit var userSettings: AppSettings
    lateinit var subscriptionManager: CompositeAnalyticsTracker

    var progressDialog: ProgressDialog? = null

    /**
     * Rebuilt for each new view in onBindingCreated, dismissed and shown again after 1000 ms in
     * onResume, its pending show runnable is removed in onDestroyView, and it is set to null in
     * onDestroy.
     */
    var tooltipPopup: PopupHelper? = null

    /**
     * Refreshed after a download starts, on every resume and through DownloadCallback.refresh. It
     * stays null when the layout has no order_download_progress view.
     */
    var downloadProgress: NewspaperDownloadProgress? = null

    /**
     * Assigned from the calendarView id in onBindingCreated. On tablets its header is hidden.
     */
    @JvmField
    var calendarView: CalendarView? = null
    /**
     * These view references are looked up in onBindingCreated and stay null for any id the
     * inflated layout lacks, so every use goes through ?. calls.
     */
    var subscribeSwitch: SwitchCompat? = null
    var includeSupplementsSwitch: SwitchCompat? = null
    var subscribeSplitter: View? = null
    var paymentOptionsLoader: ProgressBar? = null
    var seeAllPaymentOptions: TextView? = null
    var okButton: MaterialButton? = null

    @JvmField
    var serviceSpinner: Spinner? = null
    var serviceSpinnerSplitter: View? = null

    /**
     * Only assigned in debug mode, so it stays null otherwise.
     */
    @JvmField
    var autoDownloadDivider: View? = null
    var supplementDivider: View? = null

    /**
     * Taken from the root view's tag in onBindingCreated. SubItemsGrid reads it for edge padding
     * and span count, so it must be set before the grid lays out.
     */
    @JvmField
    var isTablet = false
    var isFirstRun = true
    var isOrderInProgress = false
        private set
    var selectedTabIndex = 0
    /**
     * Set to true once a download request has been sent and the balance view is shown.
     */
    var isBalanceRefreshed = false

    /**
     * Assigned in onCreate. The viewModels delegate reads it only when viewModel is first
     * accessed, so viewModel must not be touched before onCreate runs.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var orderInteractor: OrderInteractor

    /**
     * Lazy because requireContext throws before the fragment is attached. It is first used in
     * onBindingCreated, where it gets the usable width and height.
     */
    val screenSizeHelper by lazy {
        ScreenSizeHelper(
            requireContext(),
            false
        )
    }
    /**
     * Holds a controller only between onResume and onPause. openSelectedIssue and
     * downloadSelectedIssue return early when it is empty, but openIssue dereferences it with !!.
     */
    val controllerHolder: ControllerHolder = ControllerHolder()
    /**
     * EnumMap needs the key class when it is built, so each map is created with
     * GroupType::class.java and starts empty.
     */
    val groupVisibility: EnumMap<CatalogState.IssueGroup.GroupType, Boolean> =
        EnumMap<CatalogState.IssueGroup.GroupType, Boolean>(CatalogState.IssueGroup.GroupType::class.java)
    val groupSelection: EnumMap<CatalogState.IssueGroup.GroupType, Boolean> =
        EnumMap<CatalogState.IssueGroup.GroupType, Boolean>(CatalogState.IssueGroup.GroupType::class.java)

    val viewModel: IssuePresenter by viewModels { viewModelProvider }

    /**
     * Adapts the download progress view to the listener interface: a refresh both re-renders the
     * order state and refreshes the progress view.
     */
    val downloadCallback = DownloadCallback()

    /**
     * Cleared, not disposed, in onDestroyView. clear disposes the current subscriptions but keeps
     * the container usable, so the next view can add new ones.
     */
    private val busDisposables = CompositeDisposable()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> OrderBinding
        get() = OrderBinding::inflate

    /**
     * The order of the steps matters. Listeners and collectors are set up first, then the
     * arguments are copied into state before any load starts, then the initial catalog load runs,
     * then the screen is measured, and the views are wired last.
     */
    override fun OrderBinding.onBindingCreated() {
        val activity = activity
        val inflater = LayoutInflater.from(activity)
        // Removing the dismiss listener first means the old popup can be closed without its
        // dismiss handler running against the new view.
        tooltipPopup?.let {
            it.dialog.setOnDismissListener(null)
            it.dialog.dismiss()
        }
        tooltipPopup = PopupHelper(
            activity,
            this@NewOrderFragment,
            inflater.inflate(R.layout.tooltip_order, null)
        )

        // repeatOnLifecycle restarts the collection each time the view reaches STARTED and cancels
        // it on STOP, so renderOrderState never runs while the view is stopped.
        val orderState = viewModel.orderState
        val stateOwner = viewLifecycleOwner
        stateOwner.lifecycleScope.launch {
            stateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                orderState.collect { state -> renderOrderState(state) }
            }
        }

        val eventsOwner = viewLifecycleOwner
        val orderEvents = viewModel.orderEvents
        eventsOwner.lifecycleScope.launch {
            eventsOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                orderEvents.collect { event -> handleOrderEvent(event) }
            }
        }

        // This subscription goes into busDisposables, so it ends with the view, together with the
        // bus subscriptions below.
        val mirovikController = viewModel.mirovikController
        val listener = HotzoneObserver(mirovikController)
        busDisposables.add(mirovikController.events.subscribe(listener))

        // Any missing key falls back to the given default. The getString calls without a default
        // give null, and the title value is read but not used.
        val reloadCatalog = args.getBoolean("reloadCatalog", false)
        val cid = args.getString("new_order_cid")
        args.getString("title")
        val isSubscriptionAvailable = args.getBoolean("favorites", false)
        val date = args.getString("new_order_date")
        val forceDownload = args.getBoolean("forceDownload", false)
        // Bundle.getString with a default returns that default for a missing key or a null value,
        // so the !! cannot throw here.
        val serviceName = args.getString("service_name", "")!!

        val reachability = viewModel.serviceReachability
        // With reloadCatalog set, every service returned by filterServices(false) is enabled
        // before the current service is chosen.
        if (reloadCatalog) {
            val services: List<Service> = reachability.filterServices(false)
            for (service in services) {
                viewModel.serviceManager.setEnabled(service, true)
            }
        }
        val manager = viewModel.serviceManager
        val status = viewModel.uiState
        // The service named in the arguments is chosen first. The manager's current service
        // replaces it when that service exists and is active.
        val r3 = manager.getService(serviceName)
        status.service = r3
        val current = manager.current
        if (current != null && current.isActive) {
            status.service = current
        }
        val pending = status.pendingRequest
        pending.newspaperCode = cid
        status.hasSupplements = isSubscriptionAvailable
        // Slashes and dashes are removed, so a date in year-month-day order with either separator
        // becomes eight digits for yyyyMMdd. A parse failure is logged and stores IssueDateInfo
        // with a null date, which later blocks opening and downloading.
        if (isNotNullOrBlank(date)) {
            val issueId = date?.replace("/", "")?.replace("-", "") ?: ""
            val format = SimpleDateFormat("yyyyMMdd", Locale.US)
            var pd: Date?
            try {
                pd = format.parse(issueId)
            } catch (e: ParseException) {
                Logger.d(e)
                pd = null
            }
            pending.issueDate = IssueDateInfo(pd)
        }
        status.hasLatestIssues = forceDownload
        status.history = reachability.filterServices(false)
        // refreshServices runs on IO in viewModelScope, so it keeps running after the view is
        // destroyed and ends only with the view model.
        viewModel.reloadIfNeeded()
        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.refreshServices() }

        // These bus subscriptions are held until the view is destroyed and are made again for each
        // new view. An error is logged, and under RxJava it
        // ends that subscription.
        val m6 = EventBus.subscribe(CatalogItems::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { event -> viewModel.handleEvent(event) },
                { error -> Logger.d(error) }
            )
        busDisposables.add(m6)

        val m61 = EventBus.subscribe(ServiceEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { event -> viewModel.handleEvent(event) },
                { error -> Logger.d(error) }
            )
        busDisposables.add(m61)

        val m65 = EventBus.subscribe(ServicePair::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { event -> viewModel.handleEvent(event) },
                { error -> Logger.d(error) }
            )
        busDisposables.add(m65)

        val m62 = EventBus.subscribe(SubscriptionEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { event -> viewModel.handleEvent(event) },
                { error -> Logger.d(error) }
            )
        busDisposables.add(m62)
        // Runs after all four bus subscriptions are in place, so events posted from here on reach
        // the view model.
        viewModel.updateProgressState()
        // The initial load runs only while the view model's coverImageSubscription is null. It
        // loads recently used newspapers on io, and the first one becomes the selected issue,
        // while an empty list leaves the selection as it was. The disposable goes to the view
        // model, not to busDisposables, so it survives view recreation.
        if (viewModel.coverImageSubscription == null) {
            val filter = NewspaperFilter(NewspaperFilter.FilterOption.Recently)
            filter.columns = LocalStore.LOCALSTORE_COLUMNS
            val c = viewModel.catalogRepository.loadNewspapers(filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { publications -> publications.firstOrNull()?.let { viewModel.updateSelectedIssue(it) } },
                    { error -> Logger.d(error) }
                )
            viewModel.disposables.addDisposable(c)
            viewModel.setSelectedDate(pending.issueDate)
            viewModel.loadIssueList()
            viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.loadIssues() }
        }

        // The usable height is the screen height minus the status bar and the action bar. If
        // actionBarSize does not resolve, tv.data stays 0 and no action bar height is subtracted.
        val screenSize = DensityUtils.screenSize(context)
        val imageMaxWidth = screenSize.x
        val y = screenSize.y - DensityUtils.statusBarHeight(requireContext())

        val tv = TypedValue()
        context?.theme?.resolveAttribute(com.facebook.login.R.attr.actionBarSize, tv, true)

        val getActionBarHeight =
            TypedValue.complexToDimensionPixelSize(tv.data, requireContext().resources.displayMetrics)

        screenSizeHelper.update(imageMaxWidth, y - getActionBarHeight, 1)

        // Kotlin's equals on a nullable tag returns false for a null tag, so a layout without a
        // tag counts as a phone.
        isTablet = binding.orderRoot.tag.equals("tablet")
        if (isTablet) {
            // Setting a click listener makes the root clickable, so on tablets taps on empty areas
            // are consumed by the root.
            binding.orderRoot.setOnClickListener(NoOpClickListener())
        }

        val orderBinding = binding
        // Falls back to the e-ink arrow when there is no context. Otherwise the theme attribute is
        // resolved, with the white arrow as its default.
        val navigationIcon = context?.let {
            resolveIcon(
                it,
                R.attr.icArrowBack,
                R.drawable.ic_arrow_back_white_24dp
            )
        } ?: R.drawable.ic_arrow_back_eink
        orderBinding.toolbar.apply {
            setNavigationIcon(navigationIcon)
            setNavigationOnClickListener(NavigationClickListener(1, this@NewOrderFragment))
        }

        orderBinding.toolbarListen?.setOnClickListener(
            ListenClickListener(this@NewOrderFragment)
        )
        val root = orderBinding.root
        root.findViewById<ImageButton>(R.id.checkboxes_listen)?.setOnClickListener(
            CheckboxesListenClickListener(this@NewOrderFragment)
        )
        orderBinding.orderscreenFollowButton.setOnClickListener(
            FollowClickListener(this@NewOrderFragment)
        )

        // The button's tag later holds the formatted value from setOrderButtonText, which
        // submitOrderIfReady sends as the order.
        okButton = root.findViewById(R.id.order_btn_ok)
        downloadProgress = root.findViewById(R.id.order_download_progress)
        okButton?.contentDescription = getString(R.string.order_open_desc)
        seeAllPaymentOptions = root.findViewById(R.id.see_all_payment_options)
        paymentOptionsLoader = root.findViewById(R.id.payment_options_loader)

        okButton?.setOnClickListener(TagClickListener(this@NewOrderFragment))
        seeAllPaymentOptions?.setOnClickListener(AnalyticsClickListener(this@NewOrderFragment))
        downloadProgress?.setOnClickListener(PopupListener(1, this@NewOrderFragment))

        subscribeSwitch = root.findViewById(R.id.order_cb_subscribe)
        subscribeSwitch?.setOnCheckedChangeListener(AccessOnCheckedListener(this@NewOrderFragment))

        includeSupplementsSwitch = root.findViewById(R.id.order_cb_include_supplements)
        includeSupplementsSwitch?.setOnCheckedChangeListener(PrintOnCheckedListener(this@NewOrderFragment))


        val a3 = binding.root

        val layoutButtons = a3.findViewById<ViewGroup>(R.id.order_checkboxes_buttons_layout)

        // On RTL phones the buttons row gets a 16 dp left margin. Tablets keep the margin from the
        // layout.
        if (!isTablet && DensityUtils.isRtl()) {
            (layoutButtons.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
                DensityUtils.dp(16)
        }

        val calendar = a3.findViewById<CalendarView>(R.id.calendarView)
        calendarView = calendar
        if (isTablet && calendar != null) {
            calendar.header?.visibility = View.GONE
        }

        calendarView?.setListener(CalendarListener(this@NewOrderFragment))

        subscribeSwitch = a3.findViewById(R.id.order_cb_subscribe)
        includeSupplementsSwitch = a3.findViewById(R.id.order_cb_include_supplements)
        subscribeSplitter = a3.findViewById(R.id.order_cb_subscribe_splitter)
        serviceSpinner = a3.findViewById(R.id.service_spinner)
        serviceSpinnerSplitter = a3.findViewById(R.id.service_spinner_splitter)

        // In debug mode the detail, calendar and auto-download dividers are hidden.
        // supplementDivider and autoDownloadDivider are only assigned on this path.
        if (userSettings.isDebugMode) {
            a3.findViewById<View?>(R.id.detail_divider)?.hide()
            a3.findViewById<View?>(R.id.calendar_divider)?.hide()
            supplementDivider = a3.findViewById(R.id.supplement_divider)
            val divider = a3.findViewById<View?>(R.id.auto_download_divider)
            divider?.hide()
            autoDownloadDivider = divider
        }

        // Phones get a collapsing header. The app bar listener is given the masthead toolbar
        // offset to react to scrolling, and the thumbnail gets a listener that does nothing.
        if (!isTablet) {
            val headerBinding = binding
            val thumbnailListener = NoOpClickListener()
            headerBinding.orderThumbnail.setListener(thumbnailListener)
            val scrollPosition =
                resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)
            headerBinding.orderAppbar?.addOnOffsetChangedListener(
                AppBarOffsetListener(
                    headerBinding,
                    scrollPosition
                )
            )
        }
    }

    /**
     * Limits the thumbnail width to the space left beside the large landscape scroll view.
     */
    fun updateThumbnailWidth() {
        // Only acts when the layout has the large-landscape scroll view. The width is the smaller
        // of 470 dp and the screen width minus the scroll view width minus 80 dp. For example, at
        // density 2 with a 1600 px screen and an 800 px scroll view, the space left is 1600 − 800
        // − 160 = 640, which is below the 940 px cap, so the width is 640.
        val orderBinding = binding

        val k = orderBinding.orderRootScrollViewLargeLand
        if (k != null) {
            val issueTitleAvailableSpace =
                screenSizeHelper.width - k.layoutParams.width - 80 * DensityUtils.density
            val issueTitle = orderBinding.orderThumbnail
            issueTitle.layoutParams.width =
                (470 * DensityUtils.density).coerceAtMost(issueTitleAvailableSpace).toInt()
            issueTitle.requestLayout()
        }
    }

    /**
     * Needs a parsed issue date, a selected newspaper, a non-empty cid and a live controller.
     * Without any of these it returns without changing selectedIndex.
     */
    fun openSelectedIssue() {
        val viewState = viewModel.uiState
        val request = viewState.pendingRequest
        val dateInfo = request.issueDate
        if (dateInfo?.date == null ||
            viewState.mSelectedNewspaper == null ||
            request.newspaperCode
                .isNullOrEmpty()
        ) return

        controllerHolder.controller ?: return
        viewState.selectedIndex = 3
        T@ run {
            openIssue(viewState.mSelectedNewspaper!!, request.issueDate!!.date, request.service)
        }
    }

    /**
     * A null formatted value keeps the previous tag, so a later submit still sends the last
     * formatted value.
     */
    fun setOrderButtonText(label: String?, formatted: String?) {
        okButton?.text = label
        if (formatted != null) {
            okButton?.tag = formatted
        }
    }

    /**
     * This is the single path from the fragment and its listener objects to the view model.
     */
    fun dispatch(action: NewOrderAction) {
        viewModel.onAction(action)
    }

    /** Handles a request of the screen's own controls; a NewOrderRequest closes the screen. */
    fun handleRequest(request: NewOrderEvent) {
        when (request) {
            is NewOrderEvent.NewOrderRequest -> finish()
        }
    }

    /**
     * Sends the order the order button is labelled for, but only once an issue of a newspaper is
     * chosen: a date, a selected newspaper and its cid. Otherwise nothing is sent.
     */
    fun submitOrderIfReady() {
        val viewState = viewModel.uiState
        val request = viewState.pendingRequest
        if (viewState.mSelectedNewspaper == null || request.newspaperCode.isNullOrEmpty() ||
            request.issueDate?.date == null
        ) return
        // Also sends nothing while the button has no String tag, as before setOrderButtonText has
        // given it a formatted value.
        val tag = okButton?.tag as? String ?: return
        dispatch(NewOrderAction.TagSelected(tag))
    }

    /**
     * Uses the same readiness checks as submitOrderIfReady, plus a live controller. The subscribe
     * flag comes from the pending request, not from the switch directly.
     */
    fun downloadSelectedIssue(printOrLs: Int, isMaxResolution: Boolean = true, isEprint: Boolean = false) {
        val viewState = viewModel.uiState
        if (viewState.mSelectedNewspaper == null ||
            viewState.pendingRequest.newspaperCode
                .isNullOrEmpty() ||
            viewState.pendingRequest.issueDate == null ||
            viewState.pendingRequest.issueDate!!.date == null
        ) return

        val accessFlow = controllerHolder.controller ?: return
        val request = viewState.pendingRequest

        accessFlow.download(
            viewState.mSelectedNewspaper!!,
            request.issueDate!!.date,
            request.service,
            printOrLs,
            isMaxResolution,
            request.subscribe,
            isEprint
        )
        // After the request is sent, the progress view is refreshed, the state is re-rendered with
        // UpdateState(false) and the balance is shown.
        downloadProgress?.refresh()

        dispatch(NewOrderAction.UpdateState(false))
        isBalanceRefreshed = true
        binding.tvBalance
            .show()
    }

    fun openIssue(
        pub: Newspaper,
        issueDate: Date?,
        service: Service?
    ) {
        // Throws when called outside the onResume to onPause window. openSelectedIssue checks the
        // holder before calling this.
        val accessFlow = controllerHolder.controller!!
        var item: MyLibraryItem? = null
        if (issueDate != null) {
            item = AppInstance.get().myLibraryCatalog().findItem(pub.cid, issueDate)
        }
        // An issue already in the library opens directly only when it has a nonzero index, is not
        // archived, has no pending state and is ready. Otherwise a new access request downloads
        // it.
        if (item != null && item.index != 0L && !item.archived && !item.hasPendingState() && item.isReady()) {
            accessFlow.openIssue(item.title, item.cid, item.issueDate, service)
            return
        }
        val newsHolder = NewspaperInfo()
        newsHolder.cid = pub.cid
        newsHolder.issueDate = issueDate
        // The request's service is looked up again by this name, while the callback gets the
        // service object that was passed in.
        newsHolder.serviceName = service?.name
        newsHolder.schedule = Newspaper.parseSchedule(pub.schedule)
        val openItemBuilder =
            AppInstance.get().createAccessRequest(accessFlow.activity)
        openItemBuilder.cid = pub.cid
        openItemBuilder.newspaperInfo = newsHolder
        openItemBuilder.isPreview = false
        openItemBuilder.isSample = false
        openItemBuilder.fromBookmark = false
        openItemBuilder.isRestore = false
        openItemBuilder.showProgress = false
        openItemBuilder.downloadNew = true // download new
        openItemBuilder.isBackground = false
        openItemBuilder.forceOnline = false
        openItemBuilder.issueDate = newsHolder.issueDate
        openItemBuilder.service = AppInstance.get().serviceManager().getService(newsHolder.serviceName)
        // This later assignment wins, so the request is opened with showProgress set to true.
        openItemBuilder.showProgress = true
        val accessCallback = OpenItemCallback(accessFlow, pub, issueDate, service)
        openItemBuilder.callback = accessCallback
        openItemBuilder.open()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1024 is forwarded, as ActivityResult. Every other code is ignored apart
        // from the super call.
        if (resultCode == 1024) {
            dispatch(NewOrderAction.ActivityResult)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast ties this fragment to the generated component class and throws if the holder
        // contains another kind of component.
        val appComponent = AppComponentHolder.component as DaggerAppComponent.AppComponentImpl

        viewModelProvider = appComponent.viewModelFactoryProvider.get()
        orderInteractor = appComponent.orderInteractorProvider.get()

        val coreComponent = appComponent.appComponent
        val controller: MirovikController = coreComponent.mirovikController
        // checkNotNull throws NullPointerException, so a missing binding fails here in onCreate
        // instead of at its first use.
        Preconditions.checkNotNull(controller)
        mirovikController = controller
        val userSettings: AppSettings = coreComponent.appSettings
        Preconditions.checkNotNull(userSettings)
        this.userSettings = userSettings
        val subscriptionManager: CompositeAnalyticsTracker =
            coreComponent.compositeAnalyticsTracker
        Preconditions.checkNotNull(subscriptionManager)
        this.subscriptionManager = subscriptionManager
        Preconditions.checkNotNull(coreComponent.appConfiguration)
    }

    /**
     * Both this method and onDestroyView release the view model's controller. The popup is
     * dismissed with its listener removed, then dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.mirovikController.release()

        tooltipPopup?.let {
            it.dialog.setOnDismissListener(null)
            it.dialog.dismiss()
        }
        tooltipPopup = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the bus and event subscriptions for this view, while the StateFlow collectors end
        // with the view lifecycle.
        busDisposables.clear()
        tooltipPopup?.let {
            // init is called before handler is read, so the removal works even when no handler was
            // set up yet.
            UiHandlerHolder.init()
            UiHandlerHolder.handler.removeCallbacks(it.showRunnable)
        }
        viewModel.mirovikController
            .release()
    }


    /**
     * Releases the controller and empties the holder, so open and download requests made while
     * paused return early or, in openIssue, throw.
     */
    override fun onPause() {
        super.onPause()
        val holder = controllerHolder
        holder.controller.release()
        holder.setController(null)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Acts only when fine location was among the requested permissions and is granted now. It
        // checks the current permission state, not grantResults.
        if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                mirovikController.checkLocation(activity, 22001, null)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A new controller is built on each resume. The cast throws if the host activity is not a
        // ReaderActivity, and onActionCompleted feeds ActionCompleted back into the view model.
        controllerHolder.setController(
            object : NewspaperActionController(
                requireActivity() as ReaderActivity
            ) {
                override fun onActionCompleted() {
                    dispatch(NewOrderAction.ActionCompleted)
                }
            })
        downloadProgress?.refresh()

        // The popup is dismissed and shown again 1000 ms later on each resume. onDestroyView
        // removes that pending show if the view goes away first.
        tooltipPopup?.let {
            it.dialog.setOnDismissListener(null)
            it.dialog.dismiss()

            it.showDelayed(1000L)
        }
    }

    /**
     * Lets the library's group host refresh this screen and read the progress view's current item.
     * It returns null when there is no progress view.
     */
    inner class DownloadCallback : DownloadProgressListener {
        override fun refresh() {
            dispatch(NewOrderAction.UpdateState(false))
            downloadProgress?.refresh()
        }

        override fun getMyLibraryGroupItem(): ItemHolder? {
            return downloadProgress?.getMyLibraryGroupItem()
        }
    }

    /**
     * The !! on context throws when the grid is built without a context.
     */
    class SubItemsGrid(
        private val hideArticles: Boolean,
        private val fragment: NewOrderFragment,
        private val showDate: Boolean,
        context: Context?
    ) :
        PublicationsSectionView(context!!) {

        override fun getLayoutId(): Int = R.layout.order_sub_items_grid

        /**
         * Tablets get no edge padding, and phones keep the padding from the parent class.
         */
        override fun getGridEdgePadding(): Int {
            return if (fragment.isTablet) 0 else super.getGridEdgePadding()
        }

        /**
         * Returns number of columns in the view.
         */
        override fun getGridSpanCount(): Int {
            // Phones always get 2 columns. On a tablet that is not in landscape with a 1200×1920
            // screen, y > x, so b is true and the result is 2. 1 results only when isLandscape is
            // true and the measured height is greater than the width.
            val landscape = DensityUtils.isLandscape()
            val fragment = this.fragment
            val point: Point? =
                if (landscape || !fragment.isTablet) null else DensityUtils.screenSize(fragment.requireContext())
            val b =
                if (point == null || point.y <= point.x) {
                    if (fragment.isTablet) {
                        val point1 = DensityUtils.screenSize(fragment.requireContext())
                        point1.y <= point1.x
                    } else {
                        false
                    }
                } else {
                    true
                }
            return if (!fragment.isTablet || b) 2 else 1
        }

        /**
         * The cell shares the view's subscription container, so its work ends with the grid.
         * haveIssues and showActions are copied after construction because the constructor does
         * not take them.
         */
        override fun createAdapter(
            baseUrl: String,
            pageSize: Point,
            filterMode: NewspaperFilter.FilterOption
        ): PublicationsItemCell {
            val showArticles = !hideArticles
            val g: CompositeDisposable = subscription
            val a2 =
                SubItemsGridCell(
                    baseUrl,
                    pageSize,
                    filterMode,
                    fragment,
                    showDate,
                    showArticles,
                    g
                )
            a2.haveIssues = haveIssues
            a2.showActions = showActions
            return a2
        }

        override fun showArticles(): Boolean {
            return !hideArticles
        }

        /**
         * getDimensionPixelOffset truncates the dimension to whole pixels. getCellWidth does the
         * same.
         */
        override fun getCellHeight(): Int {
            val resources = resources
            val res: Int = R.dimen.publications_publication_cell_height
            return resources.getDimensionPixelOffset(res)
        }

        override fun getCellWidth(): Int {
            val resources =
                resources
            val res: Int = R.dimen.publications_publication_cell_width
            return resources.getDimensionPixelOffset(res)
        }

        /**
         * Every cell it creates gets the fragment, filter mode and date flag from the grid.
         */
        class SubItemsGridCell(
            baseUrl: String,
            pageSize: Point,
            private val mode: NewspaperFilter.FilterOption,
            private val fragment: NewOrderFragment,
            private val showDate: Boolean,
            showArticles: Boolean,
            subscription: CompositeDisposable
        ) :
            PublicationsItemCell(
                baseUrl,
                pageSize,
                showArticles,
                subscription,
                mode,
                null,
                null
            ) {

            var haveIssues = false
            var showActions = false

            override fun createThumbnailView(viewGroup: ViewGroup): ThumbnailView {
                val layoutView = super.createThumbnailView(viewGroup)
                // The date replaces the title only when showDate is false. Otherwise the thumbnail
                // from the parent class is kept.
                if (!this.showDate) {
                    layoutView.setReplaceTitleWithDate(true)
                }
                return layoutView
            }

            /**
             * A new MyLibraryCatalog is built per newspaper. pageSize.x is passed as newspaperLine
             * and pageSize.y as newspaperWidth, and both flags come from the values the grid set.
             */
            override fun createCellModel(newspaper: Newspaper): RoundedCell {
                val catalog = MyLibraryCatalog(newspaper)
                val newspaperLine = pageSize.x
                val newspaperWidth = pageSize.y
                val haveIssues = this.haveIssues
                val showActions = this.showActions
                val mode = this.mode
                val fragment = this.fragment
                val baseUrl = this.baseUrl
                val subscription = this.subscription
                return ServiceCardCell(
                    baseUrl,
                    mode,
                    fragment,
                    newspaper,
                    catalog,
                    subscription,
                    newspaperLine,
                    newspaperWidth,
                    haveIssues,
                    showActions
                )
            }
        }
    }
}
