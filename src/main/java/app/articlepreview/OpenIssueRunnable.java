/*
 * Runs after a gift is opened. It marks the gift claimed and fetches its newspaper from the
 * repository on io, with the result going to ActionConsumer. It then switches the card to its
 * opened state, closes the progress dialog and tells the listener which newspaper was picked.
 */
package app.articlepreview;

import android.view.View;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.core.catalog.Publication2;

import app.account.Optional;
import app.di3.AppContext;
import app.issues.ActionConsumer;
import io.reactivex.functions.Action;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import lanrirel.HomeFeedListener;

public final class OpenIssueRunnable implements Action {
    public final GiftViewHolder holder;

    public OpenIssueRunnable(GiftViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Marking claimed first means a later bind of the same GiftData hides the open button and
        // shows the share row if the gift is shareable.
        holder.gift.claimed = true;
        if (holder.gift.newspaper != null) {
            final Single<Optional<Publication2>> newspaperObservable = AppContext.getInstance()
                    .getRepository()
                    .fetchNewspaper(holder.gift.newspaper.cid)
                    .subscribeOn(Schedulers.io());
            // Fetch errors go to an empty consumer and are ignored; the subscription is tracked so
            // the holder can dispose it.
            ConsumerSingleObserver<Optional<Publication2>> one = new ConsumerSingleObserver<>(new ActionConsumer(2, holder), Functions.emptyConsumer());
            newspaperObservable.subscribe(one);
            holder.pendingRequests.add(one);
        }
        holder.openButton.setVisibility(View.GONE);
        holder.thumbnailTitle.setText(R.string.menu_issue_open);
        holder.dismissProgress();
        // Read once into a local; it is null after unbind, in which case no notification is sent.
        HomeFeedListener listener = holder.listener;
        if (listener != null && holder.gift.newspaper != null) {
            listener.onNewspaperSelected(holder.gift.newspaper);
        }
    }
}
