/*
 * Handles a tap on a past-query row. It records a "history" dropdown click with the query text,
 * then puts that same query back into the search view with the true flag.
 */
package app.search;

import android.app.Activity;
import android.view.View;
import analytics.CompositeAnalyticsTracker;
import app.di3.AppContext;
import navigation.NavigationController;

public final class HistoryClickListener implements View.OnClickListener
{
    public final HistoryItemBinder binder;
    public final HistoryEntry item;

    public HistoryClickListener(HistoryItemBinder binder, HistoryEntry item)
    {
        this.binder = binder;
        this.item = item;
    }

    @Override
    public final void onClick(View view)
    {
        HistoryItemBinder binder = this.binder;
        CompositeAnalyticsTracker tracker = AppContext.getInstance().analyticsTracker;
        SearchAdapter owner = binder.owner;
        // The tracker needs an Activity, so one is resolved from the search view's context.
        Activity activity = NavigationController.ActivityResolver.findActivity(owner.searchView.getContext());
        tracker.trackSearchDropdownClicked(activity, "history", item.query);
        // The entry's query is read again here, so tracking and the search view get the same
        // string.
        owner.searchView.setQuery(item.query, true);
    }
}
