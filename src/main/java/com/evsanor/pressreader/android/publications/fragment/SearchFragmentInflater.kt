/*
 * Inflates the search layout, attaches it to the parent if asked, and binds the named child views
 * into a SearchLayoutHolder. It fails at once when any expected view ID is absent. SearchFragment
 * returns this function object as its bindingInflater.
 */
package com.evsanor.pressreader.android.publications.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.evsanor.bp.android.R
import androidx.viewbinding.ViewBindings
import app.layout.SearchLayoutHolder
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView
import com.evsanor.pressreader.android.view.FrameLayoutInterceptingTouches
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.SearchView

object SearchFragmentInflater : (LayoutInflater, ViewGroup?, Boolean) -> SearchLayoutHolder {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SearchLayoutHolder {

        // Inflated without attaching, so the root can be added explicitly below only when
        // attachToParent is true.
        val root = inflater.inflate(R.layout.fragment_search, parent, false)

        if (attachToParent) {
            // If attachToParent is true while parent is null, the !! throws NullPointerException.
            parent!!.addView(root)
        }

        // The container and the loading status view are only required to be present
        val searchContainer: FrameLayout
        val searchLoadingStatusView: LoadingStatusView
        val searchResultsContainer: FrameLayoutInterceptingTouches
        val searchResultsTabLayout: TabLayout
        val searchView: SearchView
        val suggestionsView: SearchSuggestionsView
        val viewPager: ViewPager2
        // Each lookup throws NullPointerException naming the missing resource. A layout that lacks
        // any of these IDs therefore fails during inflation instead of at first use.
        searchContainer = ViewBindings.findChildViewById(root, R.id.search_container) ?:
                throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.search_container)))
        searchLoadingStatusView = ViewBindings.findChildViewById(root, R.id.search_loading_status_view) ?:
                throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.search_loading_status_view)))
        searchResultsContainer = ViewBindings.findChildViewById(root, R.id.search_results_container) ?:
                throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.search_results_container)))
        searchResultsTabLayout = ViewBindings.findChildViewById(root, R.id.search_results_tab_layout) ?:
                throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.search_results_tab_layout)))
        searchView = ViewBindings.findChildViewById(root, R.id.search_view) ?:
                throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.search_view)))
        suggestionsView = ViewBindings.findChildViewById(root, R.id.suggestions_view) ?:
                throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.suggestions_view)))
        viewPager = ViewBindings.findChildViewById(root, R.id.view_pager) ?:
                throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.view_pager)))

        // The cast requires the layout's top view to be a CoordinatorLayout. Any other root view
        // throws ClassCastException.
        return SearchLayoutHolder(
            root as CoordinatorLayout, searchResultsContainer, searchResultsTabLayout, searchView, suggestionsView, viewPager
        )
    }
}
