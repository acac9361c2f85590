package app.search;

import java.util.List;

import com.evsanor.pressreader.android.core.catalog.Publication2;

/**
 * Puts a loaded list into the publications section of the adapter's current result (lastResult) and
 * hands that result on to be shown.
 */
public final class ListConsumerTwo implements io.reactivex.functions.Function<List<Publication2>, SearchAdapter.ResultHolder> {
    public final SearchAdapter adapter;

    public ListConsumerTwo(SearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final SearchAdapter.ResultHolder apply(List<Publication2> list) {
        SearchAdapter.ResultHolder holder = adapter.lastResult;
        holder.items.publications = list;
        return holder;
    }
}
