package app.search;

import com.evsanor.pressreader.android.search.SearchView;
import io.reactivex.functions.Action;

/**
 * Completion action for the history removal. It refreshes the open suggestion popup.
 */
public final class DismissPopupRunnable implements Action
{
    public final ClearHistoryItemBinder owner;

    public DismissPopupRunnable(ClearHistoryItemBinder owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        SearchAdapter adapter = owner.owner;
        SearchView searchView =  adapter.searchView;

        // only touch the popup while the query field has focus and the popup is shown
        if (!searchView.iconified || searchView.queryTextView.isFocused())
        {
            // The outer test alone is not enough: an expanded view without focus still skips the
            // refresh.
            if (searchView.queryTextView.isFocused() && adapter.searchView.queryTextView.isPopupShowing())
                adapter.searchView.refreshPopup(true);
        }
    }
}
