/*
 * Builds an onboarding screen for picking publications from a layout with a browse grid, a search
 * grid, a toolbar with search, a continue button and a loading status view, and hands the fragment
 * to listener objects attached to those views. A PublicationsViewModel, obtained through the
 * factory from AppInitializer, holds state that outlives the view. The first creation only seeds
 * it from the arguments, subscribes it to four event bus streams on the main thread and starts
 * loading. Every view creation then observes its LiveData with handler objects bound to the
 * fragment. updatePublications and submitPublications push lists into a PublicationsAdapter that
 * each grid creates lazily, and refreshPublication rebinds one cell after a publication changes.
 */
package com.evsanor.pressreader.android.oem.onboarding.fragment

import actions.NavigationAction
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bus.EventBus
import callbacks.PublicationUpdateCallback
import cells.AdapterConfig
import cells.PublicationsAdapter
import colors.ColorEvaluator
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.Publication2 as Newspaper
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.oem.onboarding.view.PublicationsHeaderView
import com.evsanor.pressreader.android.onboarding.PublicationCell
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.SearchView
import decoration.SpacingItemDecoration
import app.events2.AuthEvent as AccountEvent
import app.events2.CatalogItems as CatalogEvent
import app.events2.PublicationFavoriteChanged as PublicationEvent
import app.events2.UserSubscriptionLoadedEvent as SubscriptionEvent
import handlers.ModeChangeHandler
import app.di2.AppInitializer
import io.reactivex.android.schedulers.AndroidSchedulers
import listeners.BackgroundTintUpdateListener
import listeners.ContinueClickListener
import listeners.EditStateObserver
import decoration.HeaderExclusionDecoration
import listeners.ObserverCallback
import listeners.PositionToViewHolder
import listeners.PublicationClickListener
import listeners.RecyclerScrollListener
import listeners.RetryClickListener
import listeners.SearchButtonClickListener
import app.ui.SearchFocusListener
import listeners.SearchListener
import listeners.SearchRecyclerScrollListener
import listeners.SearchResultsObserver
import listeners.SearchTextListener
import listeners.TextColorUpdateListener
import listeners.UiEventHandler
import editmode.EditState
import editmode.ListItem
import editmode.PublicationsMode
import app.account.Resource
import theme.resolveColorAttribute
import display.DensityUtils
import viewmodel.AccountEventHandler
import viewmodel.CatalogEventHandler
import viewmodel.PublicationEventHandler
import app.publications.viewmodel.PublicationsViewModel
import viewmodel.SubscriptionEventHandler
import app.ui.LoadingStatusHelper

class OemOnboardingFragment : BaseFragment() {
    /**
     * Factory for the view model lookup; as a lateinit it throws on that lookup if onCreateView
     * ran while AppInitializer had no component.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * View references cached in onCreateView; all are nullable, so the helpers below silently skip
     * a view the layout lacks.
     */
    var appBar: AppBarLayout? = null
    var toolbar: Toolbar? = null
    var searchButton: View? = null
    var searchView: SearchView? = null
    var continueButton: Button? = null
    var continueButtonContainer: View? = null
    var loadingStatusView: LoadingStatusView? = null
    var gridView: RecyclerView? = null
    var gridSearchView: RecyclerView? = null

    /**
     * Assigned in onCreateView; updatePublications, updateToolbar and handleBack read it, so they
     * must not run before that.
     */
    lateinit var viewModel: PublicationsViewModel

    /**
     * Looks the grid up through the fragment's current view rather than the cached fields, so it
     * returns null whenever the fragment has no view, which makes callers return early.
     */
    fun findGridView(isSearch: Boolean): RecyclerView? =
        if (isSearch) {
            view?.findViewById(R.id.oem_onboarding_grid_search)
        } else {
            view?.findViewById(R.id.oem_onboarding_grid)
        }

    /**
     * The back press is always reported as consumed, leaving the view model to decide what it
     * means.
     */
    override fun handleBack(): Boolean {
        viewModel.onBack()
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // viewModelProvider is only assigned when AppInitializer has a component, and it must be
        // set before the view model lookup below.
        val component = AppInitializer.instance?.component
        if (component != null) {
            viewModelProvider = component.viewModelMapProvider.get()
        }

        val rootView = inflater.inflate(R.layout.oem_onboarding, container, false)
        with(rootView) {

            val gridView = findViewById<RecyclerView>(R.id.oem_onboarding_grid)
            val gridSearchView = findViewById<RecyclerView>(R.id.oem_onboarding_grid_search)

            val toolbar = findViewById<Toolbar>(R.id.oem_onboarding_toolbar)

            this@OemOnboardingFragment.gridView = gridView
            this@OemOnboardingFragment.gridSearchView = gridSearchView
            appBar = findViewById(R.id.oem_onboarding_appbar)
            this@OemOnboardingFragment.toolbar = findViewById(R.id.oem_onboarding_toolbar)
            searchButton = findViewById(R.id.oem_onboarding_search_button)
            searchView = findViewById(R.id.oem_onboarding_search_view)
            continueButtonContainer = findViewById(R.id.oem_onboarding_continue_button_container)
            continueButton = findViewById(R.id.oem_onboarding_continue_button)
            loadingStatusView = findViewById(R.id.oem_onboarding_loading_status_view)

            // The toolbar inset is the grid padding plus the cell padding, so the toolbar content
            // lines up with the content of the first grid column; for example, 16 px of grid
            // padding plus 8 px of cell padding gives a 24 px start inset.
            val gridHorizontalPadding = resources.getDimensionPixelOffset(R.dimen.oem_onboarding_grid_horizontal_padding)
            val gridContentInset = resources.getDimensionPixelOffset(R.dimen.oem_onboarding_grid_cell_horizontal_padding) + gridHorizontalPadding
            toolbar.setContentInsetsAbsolute(gridContentInset, 0)
            // The toolbar's own horizontal padding is cleared so that only the absolute inset
            // positions its content.
            toolbar.setPadding(0, toolbar.paddingTop, 0, toolbar.paddingBottom)

            searchView?.apply {
                // The search view's end padding is given the same inset, so its end lines up with
                // the grid content.
                setPadding(paddingLeft, paddingTop, gridContentInset, paddingBottom)
            }

            // Both grids share padding, spacing and column layout; the search grid also gets one
            // vertical cell spacing as top padding.
            gridView.setupGrid()
            gridSearchView.setupGrid()
            gridSearchView.setPadding(gridSearchView.paddingLeft, resources.getDimensionPixelOffset(R.dimen.oem_onboarding_vertical_cell_spacing), gridSearchView.paddingRight, gridSearchView.paddingBottom)

            this@OemOnboardingFragment.gridView?.addOnScrollListener(RecyclerScrollListener(this@OemOnboardingFragment, toolbar))
            this@OemOnboardingFragment.gridSearchView?.addOnScrollListener(SearchRecyclerScrollListener(this@OemOnboardingFragment))
            searchView?.setListener(SearchListener(this@OemOnboardingFragment))
            searchButton?.setOnClickListener(SearchButtonClickListener(this@OemOnboardingFragment))
            searchView?.addTextListener(SearchTextListener(this@OemOnboardingFragment))
            searchView?.addFocusListener(SearchFocusListener(searchView!!))
            continueButton?.setOnClickListener(ContinueClickListener(this@OemOnboardingFragment))
            loadingStatusView?.button?.setOnClickListener(RetryClickListener(this@OemOnboardingFragment))
        }

        // The provider is keyed on the fragment's viewModelStore, so a recreated view receives the
        // same view model instance with its state and subscriptions.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(PublicationsViewModel::class.java)

        // A missing destination defaults to the home screen and a missing mode to an empty string.
        val destinationScreen: String = args.getString("DESTINATION_SCREEN_KEY", "DESTINATION_SCREEN_HOME")
        val modeString: String = args.getString("MODE_KEY", "")

        // Initialize the view model only once; it survives view recreation.
        if (viewModel.destination == null) {
            // A non-null destination serves as the "already initialized" marker checked above, so
            // this block and loadHome run once per view model.
            viewModel.destination = destinationScreen
            viewModel.mode = modeString
            viewModel.publicationsMode.value = PublicationsMode.Publications
            viewModel.publications.value = Resource.Empty(false)

            // Each subscription is added to the view model's disposables rather than tied to the
            // view, so the handlers keep receiving events across view recreation and are never
            // registered twice.
            val eventBus = EventBus.instance
            val catalogEvents = eventBus.listen(CatalogEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            val catalogEventHandler = CatalogEventHandler(viewModel)
            val catalogSubscription = catalogEvents.subscribe { catalogEventHandler(it) }
            val disposables = viewModel.disposables
            disposables.add(catalogSubscription)

            val accountEvents = eventBus.listen(AccountEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            val accountEventHandler = AccountEventHandler(viewModel)
            disposables.add(accountEvents.subscribe { accountEventHandler(it) })

            val subscriptionEvents = eventBus.listen(SubscriptionEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            val subscriptionEventHandler = SubscriptionEventHandler(viewModel)
            disposables.add(subscriptionEvents.subscribe { subscriptionEventHandler(it) })

            val publicationEvents = eventBus.listen(PublicationEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            val publicationEventHandler = PublicationEventHandler(viewModel)
            disposables.add(publicationEvents.subscribe { publicationEventHandler(it) })

            viewModel.loadHome()
        }

        with(viewModel) {
            // Observers use viewLifecycleOwner, so the set registered on each view creation is
            // dropped when that view is destroyed and does not pile up.
            publicationsMode.observe(viewLifecycleOwner, FunctionObserver(ModeChangeHandler(1, this@OemOnboardingFragment)))
            newspaperSubscriptions.observe(viewLifecycleOwner, FunctionObserver(PublicationUpdateCallback(this@OemOnboardingFragment, 1)))
            uiEvents.observe(viewLifecycleOwner, FunctionObserver(UiEventHandler(this@OemOnboardingFragment)))
            publications.observe(viewLifecycleOwner, ObserverCallback(this@OemOnboardingFragment))
            searchResults.observe(viewLifecycleOwner, SearchResultsObserver(this@OemOnboardingFragment))
            // Applies any current screen state right away, before the observer registered next
            // first delivers a value.
            screenState.value?.let(this@OemOnboardingFragment::updateContinueButton)
            screenState.observe(viewLifecycleOwner, EditStateObserver(this@OemOnboardingFragment))
            navigationEvents.observe(viewLifecycleOwner, FunctionObserver(NavigationAction(1, this@OemOnboardingFragment)))
        }

        return rootView
    }

    /**
     * When the given mode is the current one, the loading status view, its message and the list
     * are all updated. Otherwise only the grid for that mode gets the list: a search resource
     * arriving in browse mode refills the search grid and leaves the status view alone.
     */
    fun updatePublications(resource: Resource<List<ListItem<*>>>, mode: PublicationsMode) {
        val searchMode = mode == PublicationsMode.PublicationsSearch

        if (viewModel.publicationsMode.value == mode) {
            // Browse mode passes an empty message and no error text, while search mode uses the
            // searching text and an error text built from the current query.
            val message: String? = if (searchMode) {
                activity?.getString(R.string.onboarding_searching_publications)
            } else {
                ""
            }

            val errorMessage: String? = if (searchMode) {
                String.format(getString(R.string.onboarding_error_searching_publications), viewModel.searchQuery.value)
            } else {
                null
            }

            LoadingStatusHelper.applyLoadingState(resource, loadingStatusView, message, errorMessage)
            // A resource without data clears the grid with an empty list instead of leaving stale
            // items.
            submitPublications(resource.data ?: emptyList(), searchMode)

            // An empty search result also clears the text in the search field.
            if (resource is Resource.Empty && searchMode) {
                searchView?.setText(null)
            }
        } else {
            submitPublications(resource.data ?: emptyList(), searchMode)
        }
    }

    /**
     * Idle hides the container with INVISIBLE, so it keeps its layout space. Inactive and Active
     * show it and choose the label: an explicit true edit flag gives "done", otherwise Active
     * gives continue reading and Inactive gives skip. Active moves the colors from the disabled
     * pair to the enabled pair, and Inactive does the reverse.
     */
    fun updateContinueButton(b: EditState) {
        when (b) {
            is EditState.Idle -> {
                continueButtonContainer?.visibility = View.INVISIBLE
            }

            is EditState.Inactive, is EditState.Active -> {
                // Read before the container is shown, so a first appearance can be told apart from
                // a state change of a button that was already visible.
                val isButtonAppeared = continueButtonContainer?.visibility == View.VISIBLE
                if (!isButtonAppeared) {
                    continueButtonContainer?.visibility = View.VISIBLE
                }

                val isActiveState = b is EditState.Active

                continueButton?.apply {
                    val textResId = if ((b is EditState.Active && b.isEditMode == true) ||
                            (b is EditState.Inactive && b.isEditMode == true)) {
                        R.string.onboarding_done
                    } else {
                        null
                    }
                    setText(textResId ?: if (isActiveState) R.string.continue_reading else R.string.onboarding_authorization_skip)

                    // Null when the button has no tint list; that never equals the target color,
                    // so the colors are then always applied.
                    val initialBackground = ViewCompat.getBackgroundTintList(this)?.defaultColor

                    val disabledBackground = ContextCompat.getColor(context, R.color.colorOverlays)
                    val enabledBackground = ContextCompat.getColor(context, R.color.pressreader_main_green)
                    val enabledText = ContextCompat.getColor(context, R.color.white)
                    val disabledText = ContextCompat.getColor(context, R.color.colorOnSecondary)

                    val startBackground = if (isActiveState) disabledBackground else enabledBackground
                    val endBackground = if (isActiveState) enabledBackground else disabledBackground
                    val startText = if (isActiveState) disabledText else enabledText
                    val endText = if (isActiveState) enabledText else disabledText

                    // Nothing changes when the tint already has the target color, for example on a
                    // repeated Active state. A visible button fades both colors over 200 ms, and a
                    // button that just appeared takes the end colors at once.
                    if (initialBackground != endBackground) {
                        if (isButtonAppeared) {
                            val backgroundAnimator = ValueAnimator.ofObject(ArgbEvaluator(), startBackground, endBackground)
                            val textAnimator = ValueAnimator.ofObject(ArgbEvaluator(), startText, endText)
                            backgroundAnimator.addUpdateListener(BackgroundTintUpdateListener(this))
                            textAnimator.addUpdateListener(TextColorUpdateListener(this))

                            // The background and text animations are two separate 200 ms sets
                            // started back to back, so they run together.
                            val backgroundAnimatorSet = AnimatorSet().setDuration(200L)
                            backgroundAnimatorSet.play(backgroundAnimator)
                            backgroundAnimatorSet.start()

                            val textAnimatorSet = AnimatorSet().setDuration(200L)
                            textAnimatorSet.play(textAnimator)
                            textAnimatorSet.start()
                        } else {
                            ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(endBackground))
                            setTextColor(ColorStateList.valueOf(endText))
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns without effect when the fragment has no view. The first call for a grid builds its
     * adapter with a click listener flagged for search or browse, and later calls reuse that
     * adapter.
     */
    fun submitPublications(list: List<ListItem<*>>, isSearchList: Boolean) {
        val gridViewRef = findGridView(isSearchList) ?: return

        val adapter = gridViewRef.adapter as? PublicationsAdapter
        if (adapter == null) {
            val config = AdapterConfig()
            val listener = PublicationClickListener(this, isSearchList)
            config.listener = listener
            config.cellConfig.listener = listener
            val newAdapter = PublicationsAdapter(config)
            newAdapter.submitItems(list)
            gridViewRef.adapter = newAdapter
        } else {
            // Only a non-empty search list is preceded by the reset; an empty list or any browse
            // list is submitted directly.
            if (isSearchList && list.isNotEmpty()) {
                // Reset the search list before showing new results.
                adapter.submitItems(null)
            }
            adapter.submitItems(list)
        }
    }

    /**
     * Search mode shows the search field and hides the title. The search button appears only
     * outside search mode and only once the publications resource has data, so it stays hidden
     * while nothing has loaded.
     */
    fun updateToolbar() {
        val isSearchState = viewModel.publicationsMode.value == PublicationsMode.PublicationsSearch

        toolbar?.findViewById<TextView>(R.id.oem_onboarding_toolbar_title)?.visibility =
            if (!isSearchState) View.VISIBLE else View.GONE
        searchView?.visibility = if (isSearchState) View.VISIBLE else View.GONE
        searchButton?.visibility =
            if (!isSearchState && viewModel.publications.value?.data != null) View.VISIBLE else View.GONE
    }

    /**
     * Returns early when the fragment is detached from its activity. f is passed to ColorEvaluator
     * as the fraction, with 0 as the start value and the target color as the end, for both the app
     * bar background and the title color. Elevation of 4 dp applies only when f is exactly 1f; any
     * other value, even 0.99f, gives none.
     */
    fun updateAppBar(f: Float) {
        val activity = activity ?: return

        val secondaryColor = ContextCompat.getColor(activity, R.color.colorSecondary)
        val toolbarColor = ColorEvaluator.evaluate(f, 0, secondaryColor).toInt()
        val primaryTextColor = activity.resolveColorAttribute(android.R.attr.textColorPrimary)
        val toolbarTitleColor = ColorEvaluator.evaluate(f, 0, primaryTextColor).toInt()

        appBar?.setBackgroundColor(toolbarColor)
        appBar?.elevation = if (f == 1f) DensityUtils.dpToPx(4).toFloat() else 0f

        toolbar?.findViewById<TextView>(R.id.oem_onboarding_toolbar_title)?.setTextColor(toolbarTitleColor)
    }

    companion object {
        @JvmStatic
        fun refreshPublication(fragment: OemOnboardingFragment, newspaper: Newspaper, isSearch: Boolean) {
            val gridViewRef = fragment.findGridView(isSearch) ?: return
            val adapter = gridViewRef.adapter as? PublicationsAdapter ?: return
            val positionToViewHolder = PositionToViewHolder(gridViewRef)

            var position = -1
            for (index in 0 until adapter.itemCount) {
                val item = adapter.getItemAt(index)
                if (item is ListItem.PublicationItem && item.publications.firstOrNull() == newspaper) {
                    position = index
                    break
                }
            }

            if (position != -1) {
                // Rebind the visible cell in place, otherwise let the adapter rebind it.
                val viewHolder = positionToViewHolder(position) as RecyclerView.ViewHolder?
                if (viewHolder != null) {
                    val itemView = viewHolder.itemView
                    if (itemView is PublicationCell) {
                        adapter.cellBinder.bind(itemView, newspaper)
                    }
                    // Returns even when the item view is not a PublicationCell, so in that case
                    // the cell is neither rebound nor marked as changed.
                    return
                }
                adapter.notifyItemChanged(position)
            }
        }

        @JvmStatic
        fun RecyclerView.setupGrid() {
            val horizontalPadding = resources.getDimensionPixelOffset(R.dimen.oem_onboarding_grid_horizontal_padding)
            setPadding(horizontalPadding, paddingTop, horizontalPadding, resources.getDimensionPixelOffset(R.dimen.oem_onboarding_footer_height))
            clipToPadding = false

            val decoration: SpacingItemDecoration =
                HeaderExclusionDecoration(resources.getDimensionPixelOffset(R.dimen.oem_onboarding_vertical_cell_spacing))
            // Views of the header type are excluded from the vertical spacing the decoration adds.
            decoration.excludedClasses = arrayListOf(PublicationsHeaderView::class.java)
            addItemDecoration(decoration)

            val spanSize = resources.getInteger(R.integer.oem_onboarding_column_count)
            layoutManager = GridLayoutManager(context, spanSize).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Items of view type 2 take the whole row.
                    override fun getSpanSize(position: Int): Int =
                            if (this@setupGrid.adapter?.getItemViewType(position) == 2) spanSize else 1
                }
            }
        }
    }
}
