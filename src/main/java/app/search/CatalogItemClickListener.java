/*
 * Handles a tap on a catalog row. It closes the suggestion list and records a "title" dropdown
 * click with the publication's display cid. It then loads the publication by cid in the background
 * and passes the result, on the main thread, to SearchResultConsumer, which chooses where to
 * navigate.
 */
package app.search;

import android.app.Activity;
import android.view.View;
import analytics.CompositeAnalyticsTracker;
import app.di3.AppContext;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import com.evsanor.pressreader.android.core.catalog.Publication2;
import navigation.NavigationController;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

public final class CatalogItemClickListener implements View.OnClickListener
{
    public final CatalogItemBinder owner;
    public final Publication2 catalogItem;

    public CatalogItemClickListener(CatalogItemBinder owner, Publication2 catalogItem)
    {
        this.owner = owner;
        this.catalogItem = catalogItem;
    }

    @Override
    public final void onClick(View view)
    {
        SearchAdapter adapter = owner.adapter;
        // Suggestions are dismissed before the load starts, so the popup closes right away however
        // long loading takes.
        adapter.searchView.dismissSuggestions();

        CompositeAnalyticsTracker tracker = AppContext.getInstance().analyticsTracker;
        // The tracker needs an Activity, so one is resolved from the search view's context.
        Activity activity = NavigationController.ActivityResolver.findActivity(adapter.searchView.getContext());
        Publication2 item = catalogItem;
        tracker.trackSearchDropdownClicked(activity, "title", item.getDisplayCid());

        // The result is observed on the main thread because the consumer navigates. Errors go to
        // Functions.ERROR_CONSUMER, and SearchResultConsumer runs only on success.
        Single single = AppContext.getInstance().getCatalogRepository().loadPublication(item.cid).observeOn(AndroidSchedulers.mainThread());
        // The consumer gets the tapped item as well, since its title and cid seed the search
        // screen when the publication has supplements.
        SearchResultConsumer onSuccess = new SearchResultConsumer(adapter, item);
        io.reactivex.functions.Consumer onError = Functions.ERROR_CONSUMER;
        single.subscribe(new ConsumerSingleObserver<>(onSuccess, onError));
    }
}
