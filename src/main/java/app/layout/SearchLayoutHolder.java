/*
 * View binding that keeps direct references to the search screen's coordinator root, the
 * touch-intercepting results container, the results tab layout, search view, suggestions view and
 * ViewPager2; getRoot returns the coordinator.
 */
package app.layout;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;
import com.evsanor.pressreader.android.view.FrameLayoutInterceptingTouches;
import com.evsanor.pressreader.android.view.SearchView;

/**
 * View binding holding the search layout with tabs, suggestions and pager.
 */
public final class SearchLayoutHolder implements androidx.viewbinding.ViewBinding {
    public final CoordinatorLayout root;
    public final FrameLayoutInterceptingTouches searchResultsContainer;
    public final TabLayout searchResultsTabLayout;
    public final SearchView searchView;
    public final SearchSuggestionsView suggestionsView;
    public final ViewPager2 viewPager;

    /**
     * Arguments map to fields by position: frameLayout becomes searchResultsContainer, tabLayout
     * becomes searchResultsTabLayout and viewPager2 becomes viewPager.
     */
    public SearchLayoutHolder(CoordinatorLayout coordinatorLayout, FrameLayoutInterceptingTouches frameLayout, TabLayout tabLayout, SearchView searchView, SearchSuggestionsView searchSuggestionsView, ViewPager2 viewPager2) {
        this.root = coordinatorLayout;
        this.searchResultsContainer = frameLayout;
        this.searchResultsTabLayout = tabLayout;
        this.searchView = searchView;
        this.suggestionsView = searchSuggestionsView;
        this.viewPager = viewPager2;
    }

    /**
     * Returns the root passed as the first constructor argument.
     */
    @Override
    public final View getRoot() {
        return root;
    }
}
