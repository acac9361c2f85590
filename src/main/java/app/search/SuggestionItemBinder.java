/*
 * Binds a suggestion row from a SearchRequests.NamedValue. It shows the value text and attaches a
 * SuggestionClickListener that carries the same NamedValue, reusing the passed view when it is
 * non-null.
 */
package app.search;

import android.view.View;
import app.catalog3.SearchRequests;
import com.evsanor.pressreader.android.search.SearchListItem;

public final class SuggestionItemBinder extends SearchAdapter.ListItem
{
    public final SearchAdapter owner;

    public SuggestionItemBinder(SearchAdapter owner, Object data, SearchAdapter.ItemType type)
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

        // data must be a NamedValue, or this cast throws ClassCastException when the row is drawn.
        SearchRequests.NamedValue namedValue = (SearchRequests.NamedValue)data;
        final String text = namedValue.value;
        item.textView.setText(text);
        item.setOnClickListener(new SuggestionClickListener(this, namedValue));

        return item;
    }
}
