/*
 * View binding that keeps direct references to the publications screen's coordinator root, loading
 * status view, list view and search view; getRoot returns the coordinator.
 */
package app.layout;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.pressreader.android.view.SearchView;

/**
 * View binding holding the publications list layout.
 */
public final class PublicationsViewHolder implements androidx.viewbinding.ViewBinding {
    public final CoordinatorLayout root;
    public final LoadingStatusView loadingView;
    public final PublicationsListView listView;
    public final SearchView searchView;

    /**
     * Parameter names do not match their types: recyclerView holds the LoadingStatusView and
     * frameLayout holds the PublicationsListView.
     */
    public PublicationsViewHolder(CoordinatorLayout coordinatorLayout, LoadingStatusView recyclerView, PublicationsListView frameLayout, SearchView searchView) {
        this.root = coordinatorLayout;
        this.loadingView = recyclerView;
        this.listView = frameLayout;
        this.searchView = searchView;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
