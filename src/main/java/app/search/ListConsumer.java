package app.search;

import java.util.List;

import app.catalog3.SearchRequests;

/**
 * Puts a loaded list into the recommendations section of the adapter's current result (lastResult) and
 * hands that result on to be shown.
 */
public final class ListConsumer implements io.reactivex.functions.Function<List<SearchRequests.NamedValue>, SearchAdapter.ResultHolder> {
    public final SearchAdapter adapter;

    public ListConsumer(SearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final SearchAdapter.ResultHolder apply(List<SearchRequests.NamedValue> list) {
        SearchAdapter.ResultHolder holder = adapter.lastResult;
        holder.items.recommendations = list;
        return holder;
    }
}
