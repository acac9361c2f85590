/*
 * Hosts one publication's details screen. onAttach fetches the view-model factory, and
 * onViewCreated builds the view model from it, finds the views and wires their listeners. It then
 * observes the view model's live data and the hotspot controller, and seeds the view model from
 * the arguments once. onDestroyView drops everything tied to the view. Issue selection and opening
 * both work through the view model's state: currentCid, newspaper, the loaded issue list and the
 * current service.
 */
package com.evsanor.pressreader.android.publications.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.bookopen.ArticleLaunchParams
import app.bookopen.OpenNewspaperHelper
import app.content.ContentLambda
import app.di3.AppContext
import app.publications.ui2.AppBarOffsetListener
import app.publications.ui2.BackClickListener
import app.publications.ui2.FavoriteToggleListener
import app.publications.ui2.FragmentActionLambda
import app.publications.ui2.HotspotBannerConsumer
import app.publications.ui2.PublicationDetailsCatalogHandler
import app.publications.ui2.PublicationDetailsContentBinder
import app.publications.ui2.PublicationDetailsProgressVisibility
import app.publications.ui2.PublicationDetailsVisibilityAction
import app.publications.ui2.PublicationPageChangeListener
import app.publications.ui2.SubscribeClickListener
import app.di3.AppComponentHolder
import app.di3.DaggerAppComponent
import app.ui.ThemedPopupMenu
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.WebViewerLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import io.reactivex.disposables.CompositeDisposable
import menu.Listener
import publications.hub.PublicationViewModel
import java.util.Calendar
import java.util.Date

/**
 * A publication with its issues: the cover and masthead on top, then a pager of the issue dates,
 * supplements and regional editions. Subscribing, marking the title as a favourite and opening
 * an issue start here.
 *
 * Arguments: "cid", "title", "service_name", "issue_date", "force_download", and optionally
 * "subscribe_enabled" (true unless given) and "edition_mode".
 */
class PublicationDetailsFragment : BaseFragment() {

    /**
     * Set in onAttach, which runs before onViewCreated builds viewModel from it.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Assigned on each onViewCreated; any read before the first one, isSingleIssueMode included,
     * throws because the property is lateinit.
     */
    lateinit var viewModel: PublicationViewModel

    /**
     * Exposed to Java as a plain field rather than through a getter and setter.
     */
    @JvmField
    var viewPager: ViewPager? = null
    /**
     * These view references are set in onViewCreated and nulled in onDestroyView, so each use goes
     * through a null-safe call.
     */
    var tabLayout: TabLayout? = null
    var coverView: View? = null
    var titleView: TextView? = null
    var loadingStatusView: LoadingStatusView? = null
    var progressView: View? = null
    var subscribeButton: View? = null
    var webViewer: WebViewerLayout? = null
    var mainPdf: HotSpotFloatingButton? = null

    /** How far the cover slides sideways while the header collapses. */
    var parallaxDistance = 0f

    /** The menu button; it shows only when the menu has items. */
    var imageButton: ImageButton? = null
    /**
     * Read-only alias of imageButton; it is null whenever imageButton is.
     */
    val menuButton: ImageButton?
        get() = imageButton

    /** Shown instead of the menu button when there is no menu: it toggles the favourite. */
    var fallbackView: View? = null

    /**
     * updateMenuButton shows the menu button only while this list holds at least one item.
     */
    val menuItems = ArrayList<Listener>()
    var popupMenu: ThemedPopupMenu? = null
    /**
     * The default listener only dismisses the popup; with no popup open, a click does nothing.
     */
    var menuItemClickListener: AdapterView.OnItemClickListener? =
        AdapterView.OnItemClickListener { _, _, _, _ -> popupMenu?.dismiss() }

    val useImageButton: Boolean
        get() = menuItems.isNotEmpty()

    /** Holds the loads of this screen's view; cleared with the view. */
    val subscription = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException when the holder's component is not this generated
        // implementation.
        viewModelProvider = (AppComponentHolder.component as DaggerAppComponent.AppComponentImpl)
            .viewModelFactoryProvider.get()
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_publication_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this screen's store, so the loaded issues survive a recreated view.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(PublicationViewModel::class.java)

        // A lookup yields null when the layout lacks that id, which the null-safe calls below
        // tolerate.
        viewPager = view.findViewById(R.id.view_pager)
        tabLayout = view.findViewById(R.id.tab_layout)
        coverView = view.findViewById(R.id.thumbnail)
        titleView = view.findViewById(R.id.title)
        loadingStatusView = view.findViewById(R.id.publications_loading_status_view)
        progressView = view.findViewById(R.id.progress_bar)
        subscribeButton = view.findViewById(R.id.purchase_button)
        webViewer = view.findViewById(R.id.web_view)
        mainPdf = view.findViewById(R.id.hotSpot)
        imageButton = view.findViewById(R.id.menu)
        fallbackView = view.findViewById(R.id.favorite)
        // getDimension returns pixels, so parallaxDistance is a pixel distance.
        parallaxDistance = resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)

        // Each listener gets the fragment so it can reach its views and view model.
        view.findViewById<AppBarLayout>(R.id.appbar)?.addOnOffsetChangedListener(AppBarOffsetListener(this))
        view.findViewById<View>(R.id.back)?.setOnClickListener(BackClickListener(this))
        subscribeButton?.setOnClickListener(SubscribeClickListener(this))
        viewPager?.addOnPageChangeListener(PublicationPageChangeListener(this))
        // Visibility is set once here, so a later change to menuItems needs another call to
        // updateMenuButton.
        imageButton?.let { updateMenuButton(it) }

        // Observers tied to the view's lifecycle stop with the view, so a recreated view registers
        // fresh ones without doubling callbacks.
        val owner = viewLifecycleOwner
        viewModel.newspaper.observe(owner, Observer { PublicationDetailsCatalogHandler(this).invoke(it) })
        viewModel.newspapersLive.observe(owner, Observer(PublicationDetailsContentBinder(this)::invoke))
        viewModel.isLoadingVisible.observe(owner, Observer(PublicationDetailsProgressVisibility(this)::invoke))
        viewModel.isLoading.observe(owner, Observer(FragmentActionLambda(0, this)::invoke))
        viewModel.needsSignIn.observe(owner, Observer(PublicationDetailsVisibilityAction(0, this)::invoke))
        viewModel.hasError.observe(owner, Observer(ContentLambda(1, this)::invoke))

        // The hotspot banner and button follow the hotspot account while the view lives.
        val mirovikController = AppContext.getInstance().mirovikController
        // The disposable goes into subscription, which onDestroyView clears, so the consumer stops
        // touching a destroyed view.
        subscription.add(mirovikController.subscribe(HotspotBannerConsumer(view, this)))
        // Applies the current account at once instead of waiting for the first event.
        mainPdf?.updateHotSpot(mirovikController.account)

        // The publication is set up once per view model, from the arguments.
        if (viewModel.publicationDetails == null) {
            // A missing string argument gives null and a missing boolean gives false, except
            // subscribe_enabled, which defaults to true.
            val details = PublicationViewModel.PublicationDetails(
                args.getString("cid"),
                args.getString("title"),
                args.getString("service_name"),
                args.getBoolean("subscribe_enabled", true),
                args.getBoolean("force_download"),
                args.getBoolean("edition_mode"),
                args.getString("issue_date")
            )
            // Setting publicationDetails makes the null check fail for later views of the same
            // view model, so loadPublication runs only once per view model.
            viewModel.publicationDetails = details
            viewModel.currentCid = details.cid
            viewModel.currentTitle = details.title
            viewModel.loadPublication(details.cid)
            // The isLoading observer is already registered above, so it receives this value.
            viewModel.isLoading.value = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen is tracked again.
        activity?.let { AppContext.getInstance().tracker.trackPublicationDetailsScreen(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing the popup keeps it from outliving the view's window.
        popupMenu?.dismiss()
        popupMenu = null
        // clear disposes the current loads but leaves the composite usable, so the next
        // onViewCreated can add to it again.
        subscription.clear()
        // Dropping the views lets them be collected while the fragment itself stays on the back
        // stack.
        viewPager = null
        tabLayout = null
        coverView = null
        titleView = null
        loadingStatusView = null
        progressView = null
        subscribeButton = null
        webViewer = null
        mainPdf = null
        imageButton = null
        fallbackView = null
    }

    /**
     * Reads viewModel, so it is valid only after onViewCreated.
     */
    fun isSingleIssueMode(): Boolean = viewModel.isSingleIssueMode

    /** The loading state of the issue list: a spinner while loading, nothing after. */
    fun updateLoading(loading: Boolean) {
        if (loading) {
            loadingStatusView?.showLoading(null)
        } else {
            loadingStatusView?.hide()
        }
    }

    fun updateMenuButton(button: ImageButton) {
        button.visibility = if (useImageButton) View.VISIBLE else View.GONE
    }

    /** Clicks on the screen's buttons that have no listener of their own. */
    fun handleClick(view: View) {
        // Matches by equality with the stored views; any other view, or any view after
        // onDestroyView nulled them, falls through with no action.
        when (view) {
            fallbackView -> FavoriteToggleListener(this).onClick(view)
            subscribeButton -> SubscribeClickListener(this).onClick(view)
        }
    }

    /** Makes the issue of [date] the current one, when the loaded issues hold it. */
    fun selectIssueDate(date: Date) {
        // Does nothing when no issue list has loaded yet or it has no data.
        val issues = viewModel.newspapersLive.value?.data ?: return
        // The first matching issue wins, and issues without a date are skipped. An issue at 06:00
        // and a date at 23:00 on the same calendar day match.
        val issue = issues.firstOrNull { it.issueDate != null && isSameDay(it.issueDate, date) } ?: return
        // currentCid is set first, so it already names the issue when the newspaper observers run.
        viewModel.currentCid = issue.cid
        viewModel.newspaper.value = issue
    }

    /**
     * Opens [newspaperInfo] in the reader, on the current service unless the info names one.
     */
    fun openNewspaper(newspaperInfo: NewspaperInfo, dialogShown: Boolean, allowPurchase: Boolean, processAfterSignIn: Boolean) {
        // The service falls back from the current service to the details' preferred one; if both
        // are absent it stays null. The caller's info object is changed in place.
        if (newspaperInfo.serviceName == null) {
            newspaperInfo.serviceName = viewModel.currentService.value?.getName()
                ?: viewModel.publicationDetails?.preferredServiceName
        }
        if (newspaperInfo.issueDate == null) {
            // A missing issue date becomes the last issue date the view model knows.
            newspaperInfo.issueDate = viewModel.lastIssueDate
        }
        val request = ArticleLaunchParams.OpenRequest(newspaperInfo).also {
            it.dialogShown = dialogShown
            it.allowPurchase = allowPurchase
            it.processAfterSignIn = processAfterSignIn
            // True only when a current request exists and it is subscribed; a null request counts
            // as not subscribed.
            it.isSubscribed = viewModel.currentRequest?.isSubscribed == true
        }
        OpenNewspaperHelper.loadAndOpen(activityAsBase, request, null, null)
    }

    private fun isSameDay(first: Date, second: Date): Boolean {
        // Both calendars use the default time zone, so "same day" follows the device's local
        // calendar.
        val a = Calendar.getInstance().apply { time = first }
        val b = Calendar.getInstance().apply { time = second }
        // The year is compared too: day 60 in two different years matches on DAY_OF_YEAR alone but
        // fails here.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }
}
