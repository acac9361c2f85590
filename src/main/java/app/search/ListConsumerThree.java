package app.search;

import java.util.List;

import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo;

/**
 * Puts a loaded list into the hotSpots section of the adapter's current result (lastResult) and
 * hands that result on to be shown.
 */
public final class ListConsumerThree implements io.reactivex.functions.Function<List<HotSpotInfo>, SearchAdapter.ResultHolder> {
    public final SearchAdapter adapter;

    public ListConsumerThree(SearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final SearchAdapter.ResultHolder apply(List<HotSpotInfo> list) {
        SearchAdapter.ResultHolder holder = adapter.lastResult;
        holder.items.hotSpots = list;
        return holder;
    }
}
