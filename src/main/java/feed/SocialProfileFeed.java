/*
 * Loads a paged feed of one social profile's articles. fetchData requests 20 items from the
 * profile's feed endpoint with the inherited paging token, as an authorized request. ArticleMapper
 * maps the reply on the computation scheduler. Query parameters carry the profile id, and prepared
 * items go through SocialFeedLoader, which picks and preloads article images.
 */
package feed;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import app.recent.Injector;
import app.feed.ArticleItem;
import app.reading.helpers.PageFitter;
import media.MediaMeta;
import app.gallery.ServiceProvider;
import transforms.ArticleMapper;

public final class SocialProfileFeed extends PagedFeed {
    public final MediaMeta profile;
    public final boolean authorized;
    public PageFitter pageFitter;
    /** Set once the server sent an empty page: the profile has nothing more. */
    public boolean endReached;

    public SocialProfileFeed(Service service, MediaMeta mediaMeta) {
        super(service);
        this.profile = mediaMeta;
        this.authorized = true;
        Injector.component.inject(this);
    }

    @Override
    public final io.reactivex.Observable<List<ArticleItem>> fetchData() {
        // The profile id is URL-encoded so characters such as a slash or a space stay inside one
        // path segment.
        ApiRequest apiRequest = new ApiRequest(ServiceProvider.getService(), "social/profiles/" + URLEncoder.encode(this.profile.id) + "/feed");
        apiRequest.addQueryParameter("direction", "1");
        apiRequest.addQueryParameter("token", this.token);
        apiRequest.addQueryParameter("pageSize", String.valueOf(20));
        apiRequest.addQueryParameter("bookmarkId", null);
        apiRequest.authorized = this.authorized;
        return new io.reactivex.internal.operators.single.SingleFlatMap<>(apiRequest.get().onTerminateDetach().observeOn(io.reactivex.schedulers.Schedulers.computation()), new ArticleMapper(this)).toObservable();
    }

    @Override
    public final HashMap<String, String> getQueryParams() {
        return new SocialProfileParams(this);
    }

    @Override
    public final String getSourceName() {
        return "profile";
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
    public final io.reactivex.Single parseArticles(com.google.gson.JsonArray articles, HashMap params) {
        return (io.reactivex.Single) parseResponse(articles, params);
    }

    @Override
    public final io.reactivex.Observable<List<ArticleItem>> prepareItems(List<? extends ArticleItem> list) {
        return super.prepareItems(list).flatMap(new SocialFeedLoader(this, list));
    }
}
