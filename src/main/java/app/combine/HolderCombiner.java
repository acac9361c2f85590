/*
 * Fills the two lists of a result holder supplied at construction from a pair of emitted lists,
 * returning that same holder each time.
 */
package app.combine;

import java.util.List;

import app.search.HistoryEntry;
import app.search.SearchAdapter;

import com.evsanor.pressreader.android.core.catalog.Publication2;

/**
 * Puts the sources found and the local history into one result (SearchAdapter.buildResults).
 */
public final class HolderCombiner implements io.reactivex.functions.BiFunction<List<Publication2>, List<HistoryEntry>, SearchAdapter.ResultHolder> {
    public final SearchAdapter.ResultHolder holder;

    public HolderCombiner(SearchAdapter.ResultHolder holder) {
        this.holder = holder;
    }

    @Override
    public final SearchAdapter.ResultHolder apply(List<Publication2> sources, List<HistoryEntry> history) {
        // Writes into the shared holder rather than a copy, so each call replaces the lists set by
        // the previous call.
        holder.items.publications = sources;
        holder.items.history = history;
        return holder;
    }
}
