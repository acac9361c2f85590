package feed;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.util.List;

import app.feed.ArticleItem;
import monitor.MonitorItem;
import transforms.MonitorArticlesMapper;

/**
 * Monitor feed paged by token, always direction 1 with 20 items per page.
 */
public final class MonitorFeed extends PagedFeed {
    public final MonitorItem monitor;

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
        // The token is read from the feed state at call time, so each call continues from the last
        // stored token.
        apiRequest.addQueryParameter("token", str);
        return new io.reactivex.internal.operators.single.SingleFlatMap<>(apiRequest.get().onTerminateDetach().observeOn(io.reactivex.schedulers.Schedulers.computation()), new MonitorArticlesMapper(this)).toObservable();
    }

    @Override
    public final String getSourceName() {
        return "profile";
    }
}
