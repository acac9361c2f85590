/*
 * Passes a failed suggestion request to SearchAutoComplete.onFilterError, together with the view
 * and the text that was being filtered.
 */
package app.search;

import android.text.Editable;
import com.evsanor.pressreader.android.search.SearchAutoComplete;
import io.reactivex.functions.Consumer;

public final class AutoCompleteErrorConsumer implements Consumer
{
    /**
     * Stored as a CharSequence but cast back to Editable on use. The cast holds because the
     * constructor only accepts an Editable.
     */
    public final CharSequence text;
    public final SearchAutoComplete view;

    public AutoCompleteErrorConsumer(SearchAutoComplete view, Editable text)
    {
        this.view = view;
        this.text = text;
    }

    @Override
    public final void accept(Object throwable)
    {
        Throwable t = (Throwable)throwable;
        SearchAutoComplete.onFilterError(view, (Editable)text, t);
    }
}
