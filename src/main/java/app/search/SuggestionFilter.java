/*
 * Base for suggestion filters that supply results as an Observable from requestSuggestions and
 * receive them in publishSuggestions. The Filter entry points are final: performFiltering throws
 * on every call and publishResults does nothing.
 */
package app.search;

import android.widget.Filter;
import io.reactivex.Observable;

public abstract class SuggestionFilter<T extends SuggestionResult> extends Filter
{
    public abstract Observable<SearchAdapter.ResultHolder> requestSuggestions(String query);
    public abstract void publishSuggestions(T result);

    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint)
    {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public final void publishResults(CharSequence paramCharSequence, Filter.FilterResults paramFilterResults) { }
}
