package feed;

import java.util.List;

import app.account.NetworkUtils;

/**
 * Passes the list straight through on an unstable network. Otherwise ImageCacheLoader fills images
 * for the captured items and returns the incoming list.
 */
public final class SocialFeedLoader implements xu.i_2 {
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
        tu.l_2 result;
        if (!NetworkUtils.isNetworkStateStable()) {
            result = tu.l_2.j(list);
        } else {
            result = new gv.q_2<>(new ImageCacheLoader(socialProfileFeed, this.items, list)).o(uu.a_2.a());
        }
        return result;
    }
}
