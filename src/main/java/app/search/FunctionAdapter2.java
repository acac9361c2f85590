package app.search;

import java.util.List;



/**
 * Puts a loaded list into the history section of the adapter's current result (lastResult) and
 * hands that result on to be shown.
 */
public final class FunctionAdapter2 implements io.reactivex.functions.Function<List<HistoryEntry>, SearchAdapter.ResultHolder> {
    public final SearchAdapter adapter;

    public FunctionAdapter2(SearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final SearchAdapter.ResultHolder apply(List<HistoryEntry> list) {
        SearchAdapter.ResultHolder holder = adapter.lastResult;
        holder.items.history = list;
        return holder;
    }
}
