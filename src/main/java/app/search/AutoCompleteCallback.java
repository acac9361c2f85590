package app.search;

import android.text.Editable;
import com.evsanor.pressreader.android.search.SearchAutoComplete;
import xu.Consumer;
import h9.h_2;

/**
 * Serves two unrelated callbacks. The types that target and value must have depend on which entry
 * point is called.
 */
public final class AutoCompleteCallback implements Consumer, h_2
{
    public AutoCompleteCallback(Object target, Object value)
    {
        this.target = target;
        this.value = value;
    }

    @Override
    public final void a(Exception exception)
    {
        // A non-null exception goes to c. Otherwise the value is passed to d.
        ob.h_2 completion = (ob.h_2)target;
        if (exception != null)
            completion.c(exception);
        else
            completion.d((kd.c0_2)value);
    }

    @Override
    public final void accept(Object object)
    {
        SuggestionResult suggestionresult = (SuggestionResult)object;
        // On this path the value is the text the filter ran for.
        SearchAutoComplete.onFilterResult((SearchAutoComplete)target, (Editable)(CharSequence)value, suggestionresult);
    }

    public final Object target;
    public final Object value;
}
