/*
 * Success handler for the collections request. It reads Newspaper.IsRightToLeft from the response
 * and binds the page set with that direction. The response must be a JSON object holding a
 * Newspaper object with that member. Gson's get returns null for a missing member, so the next
 * call in the chain then throws.
 */
package app.articlepreview;

import com.google.gson.JsonElement;

import app.feed.model.FeedSource;
import app.reading.helpers.PageFitter;
import io.reactivex.functions.Consumer;
import lanrirel.HomeFeedListener;

public final class RightToLeftConsumer implements Consumer<JsonElement> {
    public final NewspaperViewHolder owner;
    public final FeedSource article;
    public final HomeFeedListener listener;
    public final PageFitter sizeSpec;

    public RightToLeftConsumer(NewspaperViewHolder owner, FeedSource article, HomeFeedListener listener, PageFitter sizeSpec) {
        this.owner = owner;
        this.article = article;
        this.listener = listener;
        this.sizeSpec = sizeSpec;
    }

    @Override
    public void accept(JsonElement value) {
        final JsonElement isRightToLeft = value.getAsJsonObject().get("Newspaper").getAsJsonObject().get("IsRightToLeft");
        owner.bindArticle(article, isRightToLeft.getAsBoolean(), listener, sizeSpec);
    }
}
