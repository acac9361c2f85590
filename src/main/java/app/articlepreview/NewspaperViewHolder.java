/*
 * Binds a feed item showing a set of newspaper pages with the owner's name and avatar. bindArticle
 * needs a right-to-left flag. If the repository already has the publication for the item's cid,
 * bind passes publication.hasArchive as that flag at once. Otherwise it fetches the collections
 * for the item on io and binds through RightToLeftConsumer on success or ErrorConsumer, with the
 * flag false, on failure. Every subscription goes into pendingRequests, which unbind disposes.
 */
package app.articlepreview;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Publication2;
import com.evsanor.pressreader.android.reading.nativeflow.views.PageSetView;
import com.evsanor.pressreader.android.view.AvatarView;

import cards.ArticleCardLayout;
import app.articledetails.ReadingSource;
import app.catalog3.PageSetApi;
import app.di3.AppContext;
import app.events.ViewEvent;
import app.feed.ArticleItem;
import app.feed.PageSetModel;
import app.feed.model.FeedSource;
import app.reading.helpers.PageFitter;
import app.search2.ApplyAdapter;
import bus.EventBus;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.disposables.CompositeDisposable;
import lanrirel.HomeFeedListener;
import thumbnail.ThumbnailGlideModule;

public final class NewspaperViewHolder extends ArticleViewHolderBase {

    public static final int TYPE_NEWSPAPER = 0;

    public final PageSetView pageSetView;
    public final TextView ownerView;
    public final AvatarView avatarView;
    public final View contextMenuView;
    public final CompositeDisposable pendingRequests = new CompositeDisposable();
    /**
     * Stored so ItemClickListener can build its PageSet with the service current at click time.
     */
    public Service service;

    public NewspaperViewHolder(View itemView) {
        super(itemView);
        ownerView = (TextView) itemView.findViewById(R.id.owner);
        pageSetView = (PageSetView) itemView.findViewById(R.id.pages_frame);
        avatarView = (AvatarView) itemView.findViewById(R.id.avatar);
        contextMenuView = itemView.findViewById(R.id.image_contextMenu);
    }

    @Override
    public void bind(
            Service service,
            ArticleItem item,
            HomeFeedListener listener,
            ArticleCardLayout layout,
            PageFitter sizeSpec,
            ReadingSource readingSource) {
        // The cast assumes this holder only receives PageSetModel items; others throw
        // ClassCastException.
        PageSetModel pageSet = (PageSetModel) item;
        this.service = service;
        final FeedSource sourceArticle = pageSet.pageSet;

        final Publication2 publication = AppContext
                .getInstance()
                .getRepository()
                .findPublication(null, sourceArticle.cid);
        // A null result means the publication is not known locally, so the network path below is
        // taken instead.
        if (publication != null) {
            bindArticle(sourceArticle, publication.hasArchive, listener, sizeSpec);
        } else {
            final Single<JsonElement> respose = PageSetApi.getCollections(service, sourceArticle.id);
            Single<JsonElement> collectionsObservable = new SingleMap<>(respose, new ApplyAdapter(2, service))
                    .subscribeOn(Schedulers.io());
            ConsumerSingleObserver<JsonElement> observer = new ConsumerSingleObserver<>(
                    new RightToLeftConsumer(
                            this,
                            sourceArticle,
                            listener,
                            sizeSpec
                    ),
                    new ErrorConsumer(
                            this,
                            sourceArticle,
                            listener,
                            sizeSpec
                    )
            );
            collectionsObservable.subscribe(observer);
            // Tracked so unbind can dispose it and a late response never rebinds a holder that has
            // moved on to another item.
            pendingRequests.add(observer);
        }

        // Subscribes to every ViewEvent on the bus and discards each one. Since bind does not
        // clear pendingRequests first, each bind without an unbind between adds another
        // subscription.
        pendingRequests.add(EventBus.instance.observe(ViewEvent.class)
                .subscribeOn(Schedulers.io())
                .forEach(new EventIgnoringConsumer()));
    }

    @Override
    public void unbind() {
        // Stops image loads for the page image and the avatar before the holder is reused.
        ThumbnailGlideModule.clearView(pageSetView.getContext(), pageSetView.imageView);
        ThumbnailGlideModule.clearView(itemView.getContext(), avatarView);
        pendingRequests.clear();
    }

    /**
     * Reached from bind directly or later from RightToLeftConsumer or ErrorConsumer once the
     * collections request finishes.
     */
    public void bindArticle(FeedSource article, boolean rightToLeftSource, HomeFeedListener listener, PageFitter sizeSpec) {
        ownerView.setText(article.nickname);
        pageSetView.setPages(article.pages, article.selectedIndex, rightToLeftSource, true, listener, sizeSpec);
        avatarView.setAvatar(article.nickname, article.photoUrl);
        // A new click listener is made on each call so it captures the article just bound.
        ItemClickListener clickListener = new ItemClickListener(this, listener, article);
        contextMenuView.setOnClickListener(clickListener);
    }
}
