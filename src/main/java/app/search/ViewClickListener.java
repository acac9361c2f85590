package app.search;

import android.view.View;

import com.evsanor.pressreader.android.search.SearchView;

import app.di3.AppContext;
import navigation.NavigationController;

/**
 * Click on a fixed row of the search suggestions. Mode 0 is the advanced search row
 * (AdvancedSearchItemBinder): the suggestions close and the search screen opens with the query
 * typed so far.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ViewClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        if (mode == 0) {
            SearchView searchView = ((AdvancedSearchItemBinder) target).owner.searchView;
            searchView.dismissSuggestions();
            CharSequence query = searchView.getQuery();
            AppContext.getInstance().getNavigationController().openSearch(
                    NavigationController.ActivityResolver.findRouter(searchView.getContext()),
                    query != null ? query.toString() : "", null, null, -1);
        }
    }
}
