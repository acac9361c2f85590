/*
 * Binds a history row: it reuses or creates a SearchListItem, shows the HistoryEntry's query text,
 * and attaches a HistoryClickListener for that same entry.
 */
package app.search;

import android.view.View;
import com.evsanor.pressreader.android.search.SearchListItem;

public final class HistoryItemBinder extends SearchAdapter.ListItem
{
    public final SearchAdapter owner;

    public HistoryItemBinder(SearchAdapter owner, Object data, SearchAdapter.ItemType type)
    {
        super(data, type);
        this.owner = owner;
    }

    @Override
    public final View createView(View view)
    {
        SearchListItem item = (SearchListItem)view;
        if (item == null)
            item = new SearchListItem(owner.searchView.getContext(), null);

        // data must be a HistoryEntry. Because the constructor does not check this, a wrong type
        // fails only when the row is drawn.
        HistoryEntry holder = (HistoryEntry)data;
        final String text = holder.query;
        item.textView.setText(text);
        item.setOnClickListener(new HistoryClickListener(this, holder));

        return item;
    }
}
