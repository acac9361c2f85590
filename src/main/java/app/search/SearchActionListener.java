/*
 * Submits the search view's query on every editor action, whatever the action id or key event. It
 * returns true to report the action as handled.
 */
package app.search;

import android.view.KeyEvent;
import android.widget.TextView;
import com.evsanor.pressreader.android.search.SearchView;

public final class SearchActionListener implements TextView.OnEditorActionListener
{
    public final SearchView view;

    public SearchActionListener(SearchView view)
    {
        this.view = view;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
    {
        view.submitQuery();
        return true;
    }
}
