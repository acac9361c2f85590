/*
 * On click, it takes the search view out of the iconified state, focuses the query field and asks
 * the input method manager to show the soft keyboard for that field.
 */
package app.search;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import com.evsanor.pressreader.android.search.SearchView;

public final class ShowKeyboardClickListener implements View.OnClickListener
{
    public final SearchView view;

    public ShowKeyboardClickListener(SearchView view)
    {
        this.view = view;
    }

    @Override
    public final void onClick(View v)
    {
        SearchView view = this.view;
        view.setIconified(false);
        // Focus is requested before showSoftInput because the input method shows the keyboard only
        // for a view that has focus.
        view.queryTextView.requestFocus();
        ((InputMethodManager)view.getContext().getSystemService("input_method")).showSoftInput(view.queryTextView, 0);
    }
}
