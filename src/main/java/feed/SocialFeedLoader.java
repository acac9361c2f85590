/*
 * Runs as an Rx step after feed preparation. With an unstable network it passes the prepared list
 * on as is. Otherwise it runs an ImageCacheLoader on the main thread to pick and preload images
 * for the source items, then emits the prepared list.
 */
package feed;

import java.util.List;

import app.account.NetworkUtils;

public final class SocialFeedLoader implements io.reactivex.functions.Function {
    public final SocialProfileFeed feed;
    public final List items;

    public SocialFeedLoader(SocialProfileFeed socialProfileFeed, List list) {
        this.feed = socialProfileFeed;
        this.items = list;
    }

    @Override
    public final Object apply(Object obj) {
        List list = (List) obj;
        SocialProfileFeed socialProfileFeed = this.feed;
        io.reactivex.Observable result;
        if (!NetworkUtils.isNetworkStateStable()) {
            result = io.reactivex.Observable.just(list);
        } else {
            result = new io.reactivex.internal.operators.observable.ObservableFromCallable<>(new ImageCacheLoader(socialProfileFeed, this.items, list)).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }
        return result;
    }
}
