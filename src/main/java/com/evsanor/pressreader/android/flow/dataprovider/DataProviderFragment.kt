/*
 * Shows a data provider's feed inside the article flow screen. On attach it gets a
 * DataProviderViewModel from its own view model store and hands it the options. On view creation
 * it starts collecting the view model's events, asks for the provider, binds the toolbar views and
 * sets their visibility and scroll behaviour. Each SetDataProvider event reaches setDataProvider,
 * which titles the toolbar and installs a new HomeFeedAdapter on the list.
 */
package com.evsanor.pressreader.android.flow.dataprovider

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.articledetails.ReadingSource
import app.layout2.Article
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.flow.base.FlowFragment
import app.di.ComponentFactory
import kotlinx.coroutines.launch
import app.dataprovider.ui.CenterLayoutListener
import app.collections3.HomeFeedAdapter
import feed.DataProvider
import com.evsanor.pressreader.android.flow.dataprovider.LoadDataProvider

class DataProviderFragment : FlowFragment() {

    /**
     * These views are bound from the layout in onViewCreated, and being lateinit, reading any of
     * them before then throws.
     */
    lateinit var ivToolbarIcon: ImageView
    lateinit var ivToolbarSearch: ImageView
    lateinit var tvToolbarTitle: TextView
    lateinit var tvToolbarSubtitle: TextView
    lateinit var llHolder: LinearLayout
    lateinit var vCategoryHeaderHolder: View
    lateinit var btnFollow: Button
    lateinit var appBarLayout: AppBarLayout
    lateinit var lCollapsingToolbar: CollapsingToolbarLayout
    lateinit var vToolbarExtender: View
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var viewModel: DataProviderViewModel

    /**
     * Read only in onAttach, so it must be set before the fragment attaches; changing it
     * afterwards doesn't reach the view model.
     */
    var dataProviderOptions: Article? = null

    override fun getSource(): ReadingSource = ReadingSource.Similar

    /** The reading source the provider's lists are shown under. */
    val similarSection: ReadingSource
        get() = source


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The factory builds the view model with its no-argument constructor, and because it is
        // scoped to this fragment's store, the same instance comes back on a later attach while
        // that store lives.
        viewModelProvider = ViewModelProvider.NewInstanceFactory()
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider)
            .get(DataProviderViewModel::class.java)
        // Overwritten on each attach, but the view model applies options only when it first
        // creates the provider, so values set after the first load have no effect.
        viewModel.options = dataProviderOptions
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val eventFlow = viewModel.eventFlow
        val owner = viewLifecycleOwner
        // Deliver view model events only while the view is started
        owner.lifecycleScope.launch {
            // The block waits for STARTED, which the view lifecycle reaches after onViewCreated
            // returns, so the views bound below are set before setDataProvider touches them;
            // collection is cancelled on stop and restarted on the next start.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                eventFlow.collect { action ->
                    when (action) {
                        is DataProviderAction.SetDataProvider -> setDataProvider(action.dataProvider)
                    }
                }
            }
        }
        // Sent before collection runs; the conflated channel holds the event until the collector
        // picks it up, and a recreated view receives the same provider again.
        viewModel.onAction(LoadDataProvider)

        ivToolbarIcon = view.findViewById(R.id.iv_icon)
        ivToolbarSearch = view.findViewById(R.id.search)
        tvToolbarTitle = view.findViewById(R.id.tv_title)
        llHolder = view.findViewById(R.id.title_holder)
        tvToolbarSubtitle = view.findViewById(R.id.tv_subtitle)
        vCategoryHeaderHolder = view.findViewById(R.id.category_header_holder)
        btnFollow = view.findViewById(R.id.follow_button)
        appBarLayout = view.findViewById(R.id.article_flow_appbar)
        lCollapsingToolbar = view.findViewById(R.id.article_flow_collapsing_toolbar_layout)
        vToolbarExtender = view.findViewById(R.id.toolbar_extender)

        // The search icon is shown unless the navigation controller reports search hidden for this
        // context and router fragment.
        ivToolbarSearch.setVisibility(if (viewModel.navigationController.isSearchHidden(view.getContext(), getRouterFragment())) View.GONE else View.VISIBLE)
        vToolbarExtender.setVisibility(View.GONE)
        searchView.setVisibility(View.GONE)
        bottomBar.setVisibility(View.VISIBLE)
        vCategoryHeaderHolder.setVisibility(View.VISIBLE)
        ivToolbarIcon.setVisibility(View.GONE)
        tvToolbarSubtitle.setVisibility(View.GONE)
        setSpinnerText(null)

        // The cast needs the collapsing toolbar's parent to be an AppBarLayout; the flags let it
        // scroll away with the content, stop at its collapsed height and snap open or shut when a
        // scroll ends.
        val params = lCollapsingToolbar.getLayoutParams() as AppBarLayout.LayoutParams
        params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or
                AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP

        // No scrim colour is drawn over the content or status bar when the toolbar collapses.
        lCollapsingToolbar.setContentScrim(null)
        lCollapsingToolbar.setStatusBarScrim(null)
        // The listener is called on every global layout pass and is not removed here.
        llHolder.getViewTreeObserver().addOnGlobalLayoutListener(CenterLayoutListener(this, view))
        hideTitlePosition()
    }

    /** Lists the provider's articles under its title; each provider gets a fresh adapter. */
    fun setDataProvider(dataProvider: DataProvider) {
        tvToolbarTitle.text = dataProvider.title
        // The adapter gets the flow view model's PDF controller and preview layout manager plus
        // this fragment's reading source.
        adapter = HomeFeedAdapter(
            dataProvider,
            internalListener,
            flowViewModel.pdfDocumentController,
            flowViewModel.articlePreviewLayoutManager,
            source,
            null
        )
        // If the list view doesn't exist, the adapter is kept in the field but not attached.
        recyclerView?.adapter = adapter
    }

}
