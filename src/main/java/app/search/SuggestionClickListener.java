/*
 * Handles a tap on a suggestion row: it reports a "suggestion" dropdown click with the
 * suggestion's value to analytics, using the activity behind the search view. It then writes that
 * value into the search view, with the flag set to true.
 */
package app.search;

import android.view.View;

import app.catalog3.SearchRequests;
import app.di3.AppContext;

import navigation.NavigationController;

public final class SuggestionClickListener implements View.OnClickListener {
    public final SuggestionItemBinder item;
    public final SearchRequests.NamedValue suggestion;

    public SuggestionClickListener(SuggestionItemBinder suggestionItemBinder, SearchRequests.NamedValue namedValue) {
        this.item = suggestionItemBinder;
        this.suggestion = namedValue;
    }

    @Override
    public final void onClick(View view) {
        SuggestionItemBinder suggestionItemBinder = this.item;
        SearchAdapter searchAdapter = suggestionItemBinder.owner;
        SearchRequests.NamedValue namedValue = this.suggestion;
        AppContext.getInstance().analytics.trackSearchDropdownClicked(NavigationController.ActivityResolver.getActivity(searchAdapter.searchView.getContext()), "suggestion", namedValue.value);
        searchAdapter.searchView.setQuery(namedValue.value, true);
    }
}
