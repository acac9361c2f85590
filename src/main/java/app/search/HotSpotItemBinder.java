/*
 * Binds a hot-spot row: it reuses or creates a SearchListItem, shows the HotSpotInfo title, and
 * attaches a HotSpotClickListener that carries the same HotSpotInfo.
 */
package app.search;

import android.view.View;
import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.pressreader.android.search.SearchListItem;

public final class HotSpotItemBinder extends SearchAdapter.ListItem
{
    public final SearchAdapter owner;

    public HotSpotItemBinder(SearchAdapter owner, Object data, SearchAdapter.ItemType type)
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

        // data must be a HotSpotInfo. Because the constructor does not check this, a wrong type
        // fails only when the row is drawn.
        HotSpotInfo spot = (HotSpotInfo)data;
        final String text = spot.title;
        item.textView.setText(text);
        item.setOnClickListener(new HotSpotClickListener(this, spot));

        return item;
    }
}
