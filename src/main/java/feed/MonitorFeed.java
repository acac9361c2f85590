/*
 * Loads a paged feed of a monitor's articles. Each fetchData requests a page of 20 from
 * TopNewsFeed/GetMonitorArticles with the monitor id and the inherited paging token.
 * ArticleCollectionsMapper turns the reply into items on the computation scheduler. parseArticles
 * and createParams expose the base feed's parsing and query parameters.
 */
package feed;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.util.List;

import app.feed.ArticleItem;
import monitor.MonitorItem;
import app.articledetails.ArticleCollectionsMapper;

public final class MonitorFeed extends PagedFeed {
    public final MonitorItem monitor;
    /** Set once the server sent an empty page: the monitor has nothing more. */
    public boolean endReached;

    public MonitorFeed(Service service, MonitorItem monitor) {
        super(service);
        this.monitor = monitor;
    }

    @Override
    public final io.reactivex.Observable<List<ArticleItem>> fetchData() {
        Service service = this.service;
        String str = this.token;
        long j = this.monitor.id;
        ApiRequest apiRequest = new ApiRequest(service, "TopNewsFeed/GetMonitorArticles");
        apiRequest.addQueryParameter("dir", "1");
        apiRequest.addQueryParameter("showSame", "true");
        apiRequest.addQueryParameter("pageSize", String.valueOf(20));
        apiRequest.addQueryParameter("monitor", String.valueOf(j));
        apiRequest.addQueryParameter("token", str);
        return new io.reactivex.internal.operators.single.SingleFlatMap<>(apiRequest.get().onTerminateDetach().observeOn(io.reactivex.schedulers.Schedulers.computation()), new ArticleCollectionsMapper(this)).toObservable();
    }

    @Override
    public final void reset() {
        super.reset();
        // Clears the end flag along with the inherited paging state.
        this.endReached = false;
    }

    @Override
    public final boolean hasMore() {
        // More pages only while no empty page was seen and the base feed still reports more.
        return !this.endReached && super.hasMore();
    }

    /** Parses a page's articles into feed items (the base feed's parsing). */
    public final io.reactivex.Single parseArticles(com.google.gson.JsonArray articles, java.util.HashMap params) {
        return (io.reactivex.Single) parseResponse(articles, params);
    }

    /** The query parameters of the article requests. */
    public final java.util.HashMap createParams() {
        return getQueryParams();
    }

    @Override
    public final String getSourceName() {
        return "profile";
    }
}
