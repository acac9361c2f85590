/*
 * Expands the search view on click. It passes the view's current expandMode, so only the expanded
 * state changes.
 */
package app.search;

import android.view.View;
import com.evsanor.pressreader.android.search.SearchView;

public final class SearchViewOpenListener implements View.OnClickListener
{
    public final SearchView view;

    public SearchViewOpenListener(SearchView view)
    {
        this.view = view;
    }

    @Override
    public final void onClick(View v)
    {
        SearchView view = this.view;
        view.setExpanded(true, view.expandMode);
    }
}
