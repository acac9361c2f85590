/*
 * Supplies the clear-history row of the suggestion list, styled as a link. It reuses or creates a
 * SearchListItem and sends taps to ClearHistoryClickListener, which reaches the adapter through
 * this binder.
 */
package app.search;

import android.view.View;
import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.search.SearchListItem;

public final class ClearHistoryItemBinder extends SearchAdapter.ListItem
{
    /**
     * Read by ClearHistoryClickListener and DismissPopupRunnable to reach the adapter, its
     * disposables and its search view.
     */
    public final SearchAdapter owner;

    public ClearHistoryItemBinder(SearchAdapter adapter, SearchAdapter.ItemType type)
    {
        super(null, type);
        owner = adapter;
    }

    @Override
    public final View createView(View view)
    {
        SearchListItem item = (SearchListItem)view;
        SearchAdapter adapter = owner;
        if (item == null)
            item = new SearchListItem(adapter.searchView.getContext(), null);

        item.textView.setTextAppearance(adapter.searchView.getContext(), R.style.search_links);
        item.textView.setText(adapter.searchView.getContext().getString(R.string.clear_history));
        item.setOnClickListener(new ClearHistoryClickListener(this));
        return item;
    }
}
