package app.catalog3;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

/**
 * Requests about an article's social data.
 */
public final class CatalogQueries {

    /**
     * Posts the reader's vote on an article (positive for up, negative for down, 0 to take it
     * back); the reply carries the new tally, read by VoteTallyMapper as {vote, up, down}.
     */
    public static io.reactivex.Single vote(Service service, String articleId, int action) {
        ApiRequest request = new ApiRequest(service, "social/vote");
        request.addQueryParameter("id", articleId);
        request.addQueryParameter("vote", String.valueOf(action));
        return new io.reactivex.internal.operators.single.SingleMap<>(request.post(), new VoteTallyMapper());
    }
}
