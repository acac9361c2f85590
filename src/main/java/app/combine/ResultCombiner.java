package app.combine;

import java.util.ArrayList;
import java.util.List;

import app.catalog3.SearchRequests;
import app.search.SearchAdapter;

/**
 * Puts the server's recommendations, followed by the saved suggestions that they do not already
 * hold, into the recommendations section of the result. The mode names the section (2:
 * recommendations, the only one combined so).
 */
public final class ResultCombiner implements io.reactivex.functions.BiFunction<List<SearchRequests.NamedValue>, List<SearchRequests.NamedValue>, SearchAdapter.ResultHolder> {
    public final int mode;
    public final SearchAdapter.ResultHolder holder;

    public ResultCombiner(int mode, SearchAdapter.ResultHolder holder) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final SearchAdapter.ResultHolder apply(List<SearchRequests.NamedValue> recommendations, List<SearchRequests.NamedValue> suggestions) {
        List<SearchRequests.NamedValue> combined = new ArrayList<>(recommendations);
        List<String> values = new ArrayList<>();
        for (SearchRequests.NamedValue value : recommendations) {
            values.add(value.value);
        }
        for (SearchRequests.NamedValue value : suggestions) {
            if (!values.contains(value.value)) {
                combined.add(value);
            }
        }
        holder.items.recommendations = combined;
        return holder;
    }
}
