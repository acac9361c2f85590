/*
 * Records each started article search in the search history through SearchHistoryWriter.
 */
package app.search;

import app.actions.ArticleEventAdapter;
import com.evsanor.pressreader.android.search.SearchView;

public final class SearchListener extends ArticleEventAdapter
{
    public final SearchView view;

    public SearchListener(SearchView view)
    {
        super();
        this.view = view;
    }

    @Override
    public final void onSearchStarted(QueryPayload payload)
    {
        view.getSearchController();
        SearchHistoryWriter.saveQuery(payload);
    }
}
