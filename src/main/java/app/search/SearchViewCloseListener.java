/*
 * Collapses the search view on click. It passes the view's current expandMode, so only the
 * expanded state changes.
 */
package app.search;

import android.view.View;
import com.evsanor.pressreader.android.search.SearchView;

public final class SearchViewCloseListener implements View.OnClickListener
{
    public final SearchView view;

    public SearchViewCloseListener(SearchView view)
    {
        this.view = view;
    }

    @Override
    public final void onClick(View v)
    {
        SearchView view = this.view;
        view.setExpanded(false, view.expandMode);
    }
}
