/*
 * Hosts the publications area inside a router. A view-model factory is fetched on attach, and the
 * HubViewModel is created with the view, whose subscription and loading states feed callbacks.
 * Once the view exists, a non-root router opens a catalog or hub child screen, chosen by a
 * configuration feature flag. A back-stack listener is added then and removed in onDestroyView.
 * The call order attach, createView, viewCreated matters because each step reads a lateinit field
 * set by the step before it.
 */
package com.evsanor.pressreader.android.publications.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.publications.ui2.FragmentResultCallback
import app.publications.ui2.PublicationsCatalogCallback
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.lanvinix.pressreader.android.presentation.ui.screens.PublicationsCatalogFragment
import app.di3.AppComponentHolder
import app.di3.AppContext
import app.di3.DaggerAppComponent
import publications.hub.HubViewModel
import router.BackStackListenerHolder
import logging.Logger
import navigation.NavigationBarController
import navigation.NavigationController

class PublicationsFragment : RouterFragment(), BasePublicationsFragment.PublicationsFragmentListener {

    private lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: HubViewModel

    /**
     * Evaluated once, when the fragment is constructed. Only the presence of the IS_HOME key
     * counts, so a stored false still makes this true, as does any non-guest session.
     */
    private val isHome = getArgs().containsKey("IS_HOME") || !AppContext.instance().session().isGuest

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before onCreateView, which reads this lateinit factory; the component is cast
        // to the concrete generated implementation to reach the provider.
        viewModelFactory = (AppComponentHolder.component as DaggerAppComponent.AppComponentImpl)
            .viewModelFactoryProvider.get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment's own store, so the same HubViewModel instance is returned when
        // the view is recreated.
        viewModel = ViewModelProvider(viewModelStore, viewModelFactory)
            .get(HubViewModel::class.java)

        // Both observers are tied to the view lifecycle, so they stop delivering once
        // onDestroyView runs.
        viewModel.subscriptionState.observe(viewLifecycleOwner, Observer(PublicationsCatalogCallback(this)))
        viewModel.loadingState.observe(viewLifecycleOwner, Observer(FragmentResultCallback(this, 0)))
        return inflater.inflate(R.layout.local_store_hub, container, false) as ViewGroup
    }

    override fun onDestroyView() {
        // Pairs with the registration in onViewCreated, so each view lifetime adds and removes the
        // listener exactly once.
        getMainRouter()?.removeBackStackListener(backStackListener)
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first hub child receives the result; when the catalog child is shown, nothing
        // is forwarded.
        val childFragment = childFragmentManager.fragments.find { f -> f is PublicationsHubFragment }
        (childFragment as? PublicationsHubFragment)?.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun onResume() {
        super.onResume()
        if (isHome) {
            getNavController().updateActiveButton(this, NavigationBarController.NavigationButtonName.HOME)
        } else {
            getNavController().updateActiveButton(this, NavigationBarController.NavigationButtonName.LOCAL_STORE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A root router shows only the inflated layout and opens no child screen.
        val useCatalog = !isRootRouter
        if (useCatalog) {
            // When arguments exist, this same bundle is mutated and handed to the child, so
            // IS_HOME is written into this fragment's arguments too.
            val b = (arguments ?: Bundle()).also {
                it.putBoolean("IS_HOME", isHome)
            }
            openFragment(
                if (viewModel.appConfiguration.features.useCatalog) {
                    PublicationsCatalogFragment().apply { arguments = b }
                } else {
                    PublicationsHubFragment().apply {
                        arguments = b.apply {
                            putString("product_id", getString("product_id"))
                        }
                    }
                }
            )
        }
        getMainRouter()?.addBackStackListener(backStackListener)
        AppContext.instance().catalog().currentService()?.let {
            viewModel.loadSubscription(it)
        }
    }

    override fun onFilterSelected(filter: NewspaperFilter) {
        // For example, a filter with one region and no query gives b = true, so openFilter
        // receives false.
        val b = filter.searchQuery != null || filter.regions.isNotEmpty()
        NavigationController.openFilter(getPageController(), this, filter, !b)
    }

    override fun onFilterItemClicked(filter: NewspaperFilter, view: View) {
        // A search query takes priority over every other filter field.
        if (filter.searchQuery != null) {
            getPageController().openSearch(dialogRouter, filter.searchQuery, null, null, -1)
        } else {
            val openResult =
                filter.searchQuery != null || filter.regions.isNotEmpty() || filter.languages.isNotEmpty()
            // A book filter with no publication opens the book filter and then still falls through
            // to openFilterWithResults, so both calls run.
            if (filter.type == Publication2.PublicationType.Book && filter.publication == null) {
                getPageController().openBookFilter(this, filter, false)
            }
            NavigationController.openFilterWithResults(getPageController(), this, filter, openResult, !openResult)
        }
    }

    // When the main router reports this fragment, pop the search screens stacked on this router.
    private val backStackListener = BackStackListenerHolder().also {
        it.doOnAction { _, f ->
            if (f == this) {
                // Every fragment above the lowest search screen is popped, search or not. For a
                // stack of Hub, Search, Detail, Search, the count starts at 2. The top Search is
                // popped (count 1), then Detail (count stays 1), then Search (count 0), and Hub is
                // left. A failed pop is logged and ends the loop.
                var count = routerFragments().count { fr -> fr is SearchFragment }
                while (count > 0) {
                    if (routerFragments().last() is SearchFragment) {
                        count--
                    }
                    try {
                        popRouterFragment()
                    } catch (e: Exception) {
                        Logger.d(e)
                        break
                    }
                }
            }
        }
    }
}
