/*
 * Inflates fragment_publications_search or wraps an already inflated root, and exposes the search
 * box, the publications list and the loading status as fields. The constructor is private, so
 * instances come only from inflate or bind. bind looks up the three views in a fixed order and
 * builds the binding only when all three are found.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.pressreader.android.view.SearchView;

/**
 * View binding of layout/fragment_publications_search.xml, the catalog search screen: the search
 * box over the result list and its loading status, written by hand because this build generates
 * none.
 */
public final class FragmentPublicationsSearchBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SearchView searchView;

    @NonNull
    public final PublicationsListView listView;

    @NonNull
    public final LoadingStatusView loadingStatusView;

    private FragmentPublicationsSearchBinding(@NonNull LinearLayout rootView, @NonNull SearchView searchView,
                                              @NonNull PublicationsListView listView,
                                              @NonNull LoadingStatusView loadingStatusView) {
        this.rootView = rootView;
        this.searchView = searchView;
        this.listView = listView;
        this.loadingStatusView = loadingStatusView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPublicationsSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        // Inflated without attaching, so the parent still supplies the layout params and the root
        // can be handed to bind before it is added.
        View root = inflater.inflate(R.layout.fragment_publications_search, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static FragmentPublicationsSearchBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so after a failed lookup it names the first
        // missing view in the order search_view, list_view, loading_status_view.
        int id = R.id.search_view;
        SearchView searchView = ViewBindings.findChildViewById(rootView, id);
        if (searchView != null) {
            id = R.id.list_view;
            PublicationsListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView != null) {
                id = R.id.loading_status_view;
                LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
                if (loadingStatusView != null) {
                    // The layout's root must be a LinearLayout; any other root fails this cast.
                    return new FragmentPublicationsSearchBinding((LinearLayout) rootView, searchView, listView,
                            loadingStatusView);
                }
            }
        }
        // getResourceName gives the full package:id/name form, which goes into the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
