/*
 * Supplies the advanced search row of the search suggestion list, with a fixed label styled as a
 * link. A passed-in SearchListItem is reused when non-null, otherwise one is built from the search
 * view's context. Taps go to a ViewClickListener built with code 0 and this binder.
 */
package app.search;

import android.view.View;
import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.search.SearchListItem;

public final class AdvancedSearchItemBinder extends SearchAdapter.ListItem
{
    public final SearchAdapter owner;

    public AdvancedSearchItemBinder(SearchAdapter owner, SearchAdapter.ItemType type)
    {
        // No data object backs this row, so null is passed as the list item's data.
        super(null, type);
        this.owner = owner;
    }

    @Override
    public final View createView(View view)
    {
        SearchListItem item = (SearchListItem)view;
        SearchAdapter adapter = owner;
        if (item == null)
            item = new SearchListItem(adapter.searchView.getContext(), null);

        item.textView.setTextAppearance(adapter.searchView.getContext(), R.style.search_links);
        item.textView.setText(adapter.searchView.getContext().getString(R.string.advanced_search));
        // A new listener is attached on every bind, replacing any listener left on a reused view.
        item.setOnClickListener(new ViewClickListener(0, this));
        return item;
    }
}
