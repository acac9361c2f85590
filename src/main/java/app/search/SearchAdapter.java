/*
 * Drives the search dropdown list. The filter's requestSuggestions turns a query into several Rx
 * streams merged into one, and publishSuggestions turns a ResultHolder into a flat list of rows.
 * Which streams are built depends on connectivity and on whether the query is empty. Local lookups
 * run on the io scheduler, and errors from the catalog, source and recommendation requests are
 * replaced by fallback values, so one failing source does not end the merged stream. Each row is a
 * ListItem whose ItemType ordinal is its view type, and getView lets the row build or refill its
 * own view.
 */
package app.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.core.catalog.Publication2;
import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.search.SearchHeaderListItem;
import com.evsanor.pressreader.android.search.SearchView;

import app.account.NetworkUtils;
import app.articledetails.CatalogResponseParser;
import app.catalog3.SearchRequests;
import app.combine.HolderCombiner;
import app.combine.ResultCombiner;
import app.di3.AppContext;
import display.DensityUtils;
import app.gallery.ServiceProvider;
import logging.Logger;

import navigation.NavigationController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SearchAdapter extends SearchAdapterBase {
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public final ArrayList items = new ArrayList();
    /**
     * onDataReset disposes this container rather than clearing it, so after a reset RxJava
     * disposes at once anything later added here.
     */
    public final io.reactivex.disposables.CompositeDisposable pendingDisposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Shared holder handed to HolderCombiner and ResultCombiner; it is replaced by a fresh, empty
     * one whenever the query is empty.
     */
    public ResultHolder lastResult = new ResultHolder();
    public final SuggestionFilter filter = new SuggestionFilter() {

        @Override
        public final void publishSuggestions(SuggestionResult suggestionResult) {
            ResultHolder resultHolder = (ResultHolder) suggestionResult;
            // The list is cleared before the null check, so a null result leaves at most the
            // advanced search row.
            SearchAdapter.this.items.clear();
            View view = SearchAdapter.this.searchView;
            Activity a;
            if (resultHolder != null) {
                // Iterating the enum fixes the section order: sources, hot spots, history,
                // recommendations. Each non-empty section adds a header followed by one row per
                // entry. For example, 2 publications, no history and 3 recommendations give
                // 1+2+1+3 = 7 rows, before the optional advanced search row.
                for (Section2 section2 : Arrays.asList(Section2.values())) {
                    if (Section2.Sources.equals(section2)) {
                        List<Publication2> list = resultHolder.items.publications;
                        if (list != null && !list.isEmpty()) {
                            // One formatter, using the device locale, is shared by every source
                            // row in this pass.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
                            SearchAdapter.this.items.add(
                                    new HeaderItem(ItemType.SourcesHeader, view.getContext().getString(R.string.local_store_title))
                            );
                            for (int i = 0; i < list.size(); i++) {
                                SearchAdapter.this.items.add(new CatalogItemBinder(SearchAdapter.this, list.get(i), ItemType.Sources, simpleDateFormat));
                            }
                        }
                    } else if (Section2.HotSpots.equals(section2)) {
                        List<HotSpotInfo> list2 = resultHolder.items.hotSpots;
                        if (list2 != null && !list2.isEmpty()) {
                            SearchAdapter.this.items.add(
                                    new HeaderItem(ItemType.HotSpotsHeader, view.getContext().getString(R.string.hotspots))
                            );
                            for (int i2 = 0; i2 < list2.size(); i2++) {
                                SearchAdapter.this.items.add(new HotSpotItemBinder(SearchAdapter.this, list2.get(i2), ItemType.HotSpots));
                            }
                        }
                    } else if (Section2.History.equals(section2)) {
                        List<HistoryEntry> list3 = resultHolder.items.history;
                        if (list3 != null && !list3.isEmpty()) {
                            SearchAdapter.this.items.add(
                                    new HeaderItem(ItemType.HistoryHeader, view.getContext().getString(R.string.history))
                            );
                            for (int i3 = 0; i3 < list3.size(); i3++) {
                                SearchAdapter.this.items.add(new HistoryItemBinder(SearchAdapter.this, list3.get(i3), ItemType.History));
                            }
                            // The clear-history row follows a non-empty history list, and only
                            // while the network state is stable.
                            if (NetworkUtils.isNetworkStateStable()) {
                                SearchAdapter.this.items.add(new ClearHistoryItemBinder(SearchAdapter.this, ItemType.ClearSearch));
                            }
                        }
                    } else {
                        if (!Section2.Recommendations.equals(section2)) {
                            continue;
                        }
                        List<SearchRequests.NamedValue> list4 = resultHolder.items.recommendations;
                        if (list4 != null && !list4.isEmpty()) {
                            SearchAdapter.this.items.add(
                                    new HeaderItem(ItemType.RecommendationsHeader, view.getContext().getString(R.string.suggestions))
                            );
                            for (int i3 = 0; i3 < list4.size(); i3++) {
                                SearchAdapter.this.items.add(new SuggestionItemBinder(SearchAdapter.this, list4.get(i3), ItemType.Recommendations));
                            }
                        }
                    }
                }
            }
            // This row is added even when no result holder was given, on tablets with a stable
            // network.
            if (NetworkUtils.isNetworkStateStable() && DensityUtils.isTablet()) {
                SearchAdapter.this.items.add(
                        new AdvancedSearchItemBinder(SearchAdapter.this, ItemType.AdvancedSearch)
                );
            }
            // The list is refreshed only while the hosting activity is still alive. Errors from
            // the refresh are logged and reported rather than thrown.
            a = NavigationController.ActivityResolver.getActivity(view.getContext());
            if (a != null && !a.isFinishing()) {
                try {
                    SearchAdapter.this.notifyDataSetChanged();
                } catch (Throwable th) {
                    Logger.error(th);
                    AppContext.getInstance().errorReporter.report(th);
                }
            }
        }

        @Override
        public final io.reactivex.Observable<ResultHolder> requestSuggestions(String str) {
            ArrayList arrayList = new ArrayList();
            // Clearing the holder on an empty query keeps results from an earlier query out of the
            // combiners.
            if (TextUtils.isEmpty(str)) {
                SearchAdapter.this.lastResult = new ResultHolder();
            }
            // Offline, only the local database is used: matching history entries and FTS
            // suggestions. A failing suggestion query becomes an empty list.
            if (!NetworkUtils.isConnected()) {
                io.reactivex.Single history = new io.reactivex.internal.operators.single.SingleFromCallable<>(new SearchHistoryQuery(AppContext.getInstance().getSearchDatabase(), str)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                arrayList.add(new io.reactivex.internal.operators.single.SingleMap(history, new FunctionAdapter2(SearchAdapter.this)).toObservable());
                io.reactivex.Single suggestions = new io.reactivex.internal.operators.single.SingleFromCallable<>(new SuggestionQuery(AppContext.getInstance().getSearchDatabase(), str)).onErrorReturnItem(new ArrayList<>()).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                arrayList.add(new io.reactivex.internal.operators.single.SingleMap(suggestions, new ListConsumer(SearchAdapter.this)).toObservable());
                // flatMap with identity subscribes to every inner stream at once, so each one
                // emits as soon as it completes, not in list order.
                return io.reactivex.Observable.fromIterable(arrayList).flatMap(io.reactivex.internal.functions.Functions.identity());
            } else if (TextUtils.isEmpty(str)) {
                // Online with an empty query, only sources and history are fetched, through
                // buildResults.
                return SearchAdapter.buildResults(SearchAdapter.this, SearchAdapter.this.lastResult, str);
            } else {
                // Asks the catalog for at most 5 publications matching the query, ranked highest
                // first.
                ApiRequest request = new ApiRequest(ServiceProvider.getService(), "catalog/publications");
                request.addQueryParameter("orderBy", "rank desc");
                request.addQueryParameter("q", str);
                request.addQueryParameter("limit", String.valueOf(5));
                io.reactivex.Single response = request.execute();
                io.reactivex.Single parsed = new io.reactivex.internal.operators.single.SingleMap<>(response, new CatalogResponseParser(2));
                // A failed request or parse is mapped through the IssuesViewModel function instead
                // of failing the merged stream.
                io.reactivex.Single publications = new io.reactivex.internal.operators.single.SingleOnErrorReturn<>(parsed, new IssuesViewModel(), null);
                arrayList.add(new io.reactivex.internal.operators.single.SingleMap(publications, new ListConsumerTwo(SearchAdapter.this)).toObservable());
                io.reactivex.Single hotSpots = SearchAdapter.this.fetchHotSpots(str);
                arrayList.add(new io.reactivex.internal.operators.single.SingleMap(hotSpots, new ListConsumerThree(SearchAdapter.this)).toObservable());
                arrayList.add(SearchAdapter.buildResults(SearchAdapter.this, SearchAdapter.this.lastResult, str));
                ResultHolder lastResult = SearchAdapter.this.lastResult;
                // Up to 10 remote recommendations; an error yields an empty list through
                // ResponseMapper mode 0.
                io.reactivex.Single recommendations = new io.reactivex.internal.operators.single.SingleOnErrorReturn<>(SearchRequests.getRecommendations(10, str), new ResponseMapper(0), null);
                io.reactivex.Single suggestions = new io.reactivex.internal.operators.single.SingleFromCallable<>(new SuggestionQuery(AppContext.getInstance().getSearchDatabase(), str)).onErrorReturnItem(new ArrayList<>()).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                // zip emits only after both the remote recommendations and the local suggestions
                // have arrived, and combines them with the shared holder.
                arrayList.add(io.reactivex.Single.zip(recommendations, suggestions, new ResultCombiner(2, lastResult)).toObservable());
                return io.reactivex.Observable.fromIterable(arrayList).flatMap(io.reactivex.internal.functions.Functions.identity());
            }
        }
    };
    public final SearchView searchView;

    /**
     * A new holder starts with a SearchResults whose four lists are null; publishSuggestions
     * treats null and empty lists alike.
     */
    public static final class ResultHolder extends SuggestionResult<SearchResults> {
        public ResultHolder() {
            this.items = new SearchResults();
        }
    }

    public static final class SearchResults {
        public List<HistoryEntry> history;
        public List<HotSpotInfo> hotSpots;
        public List<SearchRequests.NamedValue> recommendations;
        public List<Publication2> publications;
    }

    public enum Section2 {
        Sources,
        HotSpots,
        History,
        Recommendations
    }

    public final class HeaderItem extends ListItem {
        public final String title;

        public HeaderItem(ItemType itemType, String str) {
            super(null, itemType);
            this.title = str;
        }

        @Override
        public final View createView(View view) {
            // The cast holds because getItemViewType maps each ItemType to its own view type, so a
            // view the list recycles into this row was built for a header.
            SearchHeaderListItem view2 = (SearchHeaderListItem) view;
            if (view2 == null) {
                view2 = new SearchHeaderListItem(SearchAdapter.this.searchView.getContext(), null);
            }
            view2.getTxtTitle().setText(this.title);
            return view2;
        }
    }

    public abstract static class ListItem {
        public final Object data;
        public final ItemType type;

        public abstract View createView(View view);

        public ListItem(Object obj, ItemType itemType) {
            this.data = obj;
            this.type = itemType;
        }
    }

    /**
     * The ordinals serve as adapter view types, and getViewTypeCount returns the number of
     * constants, so adding a constant changes both.
     */
    public enum ItemType {
        SourcesHeader,
        Sources,
        SourcesNMore,
        HotSpotsHeader,
        HotSpots,
        HistoryHeader,
        History,
        RecommendationsHeader,
        Recommendations,
        AdvancedSearch,
        ClearSearch
    }

    public SearchAdapter(SearchView searchView) {
        this.searchView = searchView;
    }

    /**
     * Zips a source search, capped at getLimit() results, with a history lookup run on the io
     * scheduler, and merges both into the given holder through HolderCombiner. A source error
     * becomes an empty list, and nothing is emitted until both parts finish.
     */
    public static io.reactivex.Observable buildResults(SearchAdapter adapter, ResultHolder holder, String query) {
        io.reactivex.Single sources = SearchRequests.searchSources(adapter.getLimit(), 5, query);
        io.reactivex.Single safeSources = new io.reactivex.internal.operators.single.SingleOnErrorReturn<>(sources, new EmptyListOnError(), null);
        SearchHistoryQuery historyQuery = new SearchHistoryQuery(AppContext.getInstance().getSearchDatabase(), query);
        return io.reactivex.Single.zip(safeSources, new io.reactivex.internal.operators.single.SingleFromCallable<>(historyQuery).subscribeOn(io.reactivex.schedulers.Schedulers.io()), new HolderCombiner(holder)).toObservable();
    }

    public void onHotSpotClick(HotSpotInfo hotSpotInfo){
    }

    /**
     * By default this emits an empty list immediately, so no hot spots are fetched unless a
     * subclass overrides it.
     */
    public io.reactivex.Single<List<HotSpotInfo>> fetchHotSpots(String str){
        return io.reactivex.Single.just(new ArrayList<>());
    }

    @Override
    public final void onDataReset(){
        this.disposables.clear();
        this.pendingDisposables.dispose();
    }

    @Override
    public final int getCount(){
        return this.items.size();
    }

    @Override
    public final Object getItem(int i){
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i){
        // The item id is the row position, so ids are not stable when publishSuggestions rebuilds
        // the list.
        return (long) i;
    }

    @Override
    public final int getItemViewType(int i){
        return ((ListItem)this.items.get(i)).type.ordinal();
    }

    @Override
    public final View getView(int i,View childView, ViewGroup viewGroup){
        return ((ListItem)this.items.get(i)).createView(childView);
    }

    @Override
    public final int getViewTypeCount(){
        return ItemType.values().length;
    }

    @Override
    public final Filter getFilter(){
        return this.filter;
    }

    /**
     * Caps the number of sources that buildResults requests; subclasses may override it.
     */
    public int getLimit() {
        return 4;
    }

}
