/*
 * Loads the home news feed, backed by a file cache. fetchData loads older pages with olderToken
 * and loadNewer loads newer ones with newerToken, both through loadPage. loadPage takes a local
 * path when the network is not stable and tries a saved token first while the feed is empty;
 * otherwise it asks the server for 20 items. cacheFeed merges responses into a local JSON file,
 * one for the home feed and one for related stories. reset clears the tokens and sections.
 */
package feed;

import android.content.Context;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import app.di3.AppContext;
import app.recent.Injector;
import app.feed.ArticleItem;
import app.reading.helpers.PageFitter;
import app.storage.FileIO;
import app.catalog3.HomeFeedRequests;
import app.gallery.ServiceProvider;
import app.articledetails.TranslationSelectionHandler;
import app.account.NetworkUtils;

public final class HomeFeedSource extends CachedFeed {
    public HomeFeedSection latestSection;
    public HomeFeedSection pinnedSection;
    public HomeFeedSection relatedSection;
    public String newerToken;
    public String olderToken;
    public boolean needsReload;
    public boolean loadedOnce;
    public PageFitter pager;
    public String cacheKeyName;

    public HomeFeedSource(String str) {
        super(ServiceProvider.getService());
        this.cacheKeyName = str;
        Injector.component.inject(this);
    }

    @Override
    public final HashMap<String, String> getQueryParams() {
        HomeFeedParams homeFeedParams = new HomeFeedParams();
        homeFeedParams.put("comment", "LatestByAll");
        return homeFeedParams;
    }

    @Override
    public final String getSourceName() {
        return "topnews";
    }

    @Override
    public final boolean hasMore() {
        // Parsed as (unstable network and loadedOnce) or needsReload. A pending reload alone is
        // enough to report true.
        return !NetworkUtils.isNetworkStateStable() && this.loadedOnce || this.needsReload;
    }

    @Override
    public final io.reactivex.Observable<List<ArticleItem>> prepareItems(List<? extends ArticleItem> list) {
        return super.prepareItems(list).flatMap(new TranslationSelectionHandler(this, list));
    }

    @Override
    public final io.reactivex.Observable<List<ArticleItem>> fetchData() {
        return loadPage(1, this.olderToken);
    }

    @Override
    public final io.reactivex.Observable<List<ArticleItem>> loadNewer() {
        return loadPage(-1, this.newerToken);
    }

    public final io.reactivex.Observable loadPage(int i, String str) {
        // With an unstable network no home feed request is made here. The page comes from a
        // ServiceSelectionListener callable on the computation scheduler, mapped by
        // MyLibraryCatalog with the same direction.
        if (!NetworkUtils.isNetworkStateStable()) {
            return new io.reactivex.internal.operators.mixed.SingleFlatMapObservable<>(new io.reactivex.internal.operators.single.SingleFromCallable<>(new ServiceSelectionListener()).observeOn(io.reactivex.schedulers.Schedulers.computation()), new MyLibraryCatalog(this, i));
        }
        // On an empty feed with a saved last_home_feed_token, that token is requested first. A
        // failure becomes JsonNull instead of an error, and CachedTokenHandler gets both the saved
        // token and the passed one.
        if (this.data.isEmpty()) {
            String string = AppContext.instance().settings().preferences.getString("last_home_feed_token", null);
            if (string != null) {
                return new io.reactivex.internal.operators.mixed.SingleFlatMapObservable<>(new io.reactivex.internal.operators.single.SingleOnErrorReturn<>(HomeFeedRequests.getHomeFeed(string, i, 0, this.cacheKeyName).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.computation()), (io.reactivex.functions.Function<Throwable, Object>) error -> com.google.gson.JsonNull.INSTANCE, null), new CachedTokenHandler(this, i, string, str));
            }
        }
        return loadPageFromServer(i, str);
    }

    public final io.reactivex.Observable loadPageFromServer(int i, String str) {
        // Requests 20 items. PageLoadCallback turns any error into a value, so the returned stream
        // does not end in error.
        return new io.reactivex.internal.operators.observable.ObservableOnErrorReturn<>(new io.reactivex.internal.operators.mixed.SingleFlatMapObservable<>(HomeFeedRequests.getHomeFeed(str, i, 20, this.cacheKeyName).onTerminateDetach().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.computation()), new ServerPageHandler(this, i)), new PageLoadCallback(this, i));
    }

    @Override
    public final void storeResponse(JsonArray jsonArray, int direction, int cacheType) {
        // IO failures while caching are logged and not rethrown.
        try {
            cacheFeed(jsonArray, direction, cacheType);
        } catch (IOException e) {
            timber.log.Timber.e(e);
        }
    }

    // Direction 1 appends the new items after the cached ones, any other direction puts them first.
    public static void cacheFeed(JsonArray jsonArray, int direction, int cacheType) throws IOException {
        String str = cacheType == 0 ? "homefeed_cache" : "related_stories_cache";
        FileInputStream inputStream;
        // A missing or unreadable cache file is logged and treated as empty, so the new items are
        // written alone.
        try {
            inputStream = AppContext.instance().context.openFileInput(str);
        } catch (Exception e) {
            timber.log.Timber.e(e);
            inputStream = null;
        }
        JsonArray jsonArray2 = new JsonArray();
        if (inputStream != null) {
            String cached = FileIO.readAll(inputStream).toString();
            JsonArray cachedArray = new JsonParser().parse(cached).getAsJsonArray();
            // Example: cached [a, b] with new [c]. Direction 1 gives [a, b, c]; any other
            // direction gives [c, a, b].
            if (direction == 1) {
                cachedArray.addAll(jsonArray);
            } else {
                jsonArray2 = new JsonArray();
                jsonArray2.addAll(jsonArray);
            }
            jsonArray2.addAll(cachedArray);
        } else {
            jsonArray2.addAll(jsonArray);
        }
        // Context.MODE_PRIVATE truncates the file. The merged array replaces all
        // earlier content.
        FileOutputStream openFileOutput = AppContext.instance().context.openFileOutput(str, Context.MODE_PRIVATE);
        openFileOutput.write(jsonArray2.toString().getBytes());
        openFileOutput.close();
    }

    @Override
    public final void reset() {
        // Does not call super.reset. loadedOnce and the held items stay as they are.
        this.needsReload = false;
        this.newerToken = null;
        this.olderToken = null;
        this.latestSection = null;
        this.pinnedSection = null;
        this.relatedSection = null;
    }
}
