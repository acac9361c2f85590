/*
 * Closes the suggestion list when a SearchHeaderListItem row is clicked. A click on any other kind
 * of view does nothing here.
 */
package app.search;

import android.view.View;
import android.widget.AdapterView;
import com.evsanor.pressreader.android.search.SearchHeaderListItem;
import com.evsanor.pressreader.android.search.SearchView;

public final class SearchHeaderClickListener implements AdapterView.OnItemClickListener
{
    public final SearchView view;

    public SearchHeaderClickListener(SearchView view)
    {
        this.view = view;
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView, View itemView, int position, long id)
    {
        SearchView view = this.view;
        if (itemView instanceof SearchHeaderListItem)
            view.dismissSuggestions();
    }
}
