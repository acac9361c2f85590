/*
 * Error handler for the collections lookup in NewspaperViewHolder.bind. It logs the failure and
 * then still binds the page set with right-to-left set to false. This lets the card show its pages
 * even when the reading direction could not be fetched.
 */
package app.articlepreview;

import app.feed.model.FeedSource;
import app.reading.helpers.PageFitter;
import logging.Logger;
import io.reactivex.functions.Consumer;
import lanrirel.HomeFeedListener;

public final class ErrorConsumer implements Consumer<Throwable> {
    public final NewspaperViewHolder owner;
    public final FeedSource article;
    public final HomeFeedListener listener;
    public final PageFitter sizeSpec;

    public ErrorConsumer(NewspaperViewHolder owner, FeedSource article, HomeFeedListener listener, PageFitter sizeSpec) {
        this.owner = owner;
        this.article = article;
        this.listener = listener;
        this.sizeSpec = sizeSpec;
    }

    @Override
    public void accept(Throwable value) {
        Logger.logError(value);
        owner.bindArticle(article, false, listener, sizeSpec);
    }
}
