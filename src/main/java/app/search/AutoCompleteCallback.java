/*
 * Serves two unrelated callers, and which one runs decides what the fields mean. As a transport
 * schedule callback, target is a TaskCompletionSource and value is the result to complete it with.
 * As an RxJava consumer, target is a SearchAutoComplete and value is the typed text, and each
 * SuggestionResult is forwarded to onFilterResult.
 */
package app.search;

import android.text.Editable;
import com.evsanor.pressreader.android.search.SearchAutoComplete;
import io.reactivex.functions.Consumer;
import com.google.android.datatransport.TransportScheduleCallback;

public final class AutoCompleteCallback implements Consumer, TransportScheduleCallback
{
    public AutoCompleteCallback(Object target, Object value)
    {
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onSchedule(Exception exception)
    {
        // A non-null exception goes to setException. Otherwise the value is passed to setResult.
        com.google.android.gms.tasks.TaskCompletionSource completion = (com.google.android.gms.tasks.TaskCompletionSource)target;
        if (exception != null)
            completion.setException(exception);
        else
            completion.setResult(value);
    }

    @Override
    public final void accept(Object object)
    {
        SuggestionResult suggestionresult = (SuggestionResult)object;
        // value must hold an Editable on this path, or the cast throws ClassCastException.
        SearchAutoComplete.onFilterResult((SearchAutoComplete)target, (Editable)(CharSequence)value, suggestionresult);
    }

    /**
     * Its type depends on the entry point: a TaskCompletionSource in onSchedule, a
     * SearchAutoComplete in accept.
     */
    public final Object target;
    public final Object value;
}
