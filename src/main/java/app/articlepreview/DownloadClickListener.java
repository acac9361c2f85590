/*
 * Handles a click on a gift card. For an unclaimed gift, an anonymous user is asked to log in;
 * otherwise the gift is allocated on the server while progress shows. On the main thread the
 * result goes to OpenIssueRunnable on success or to ErrorDialogConsumer on error, and the observer
 * is added to the holder's pendingRequests. A claimed gift opens its newspaper through the feed
 * listener.
 */
package app.articlepreview;

import android.view.View;

import app.catalog3.GiftAllocator;
import lanrirel.HomeFeedListener;
import app.feed.model.GiftData;
import app.search2.ErrorDialogConsumer;

import io.reactivex.internal.observers.CallbackCompletableObserver;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import io.reactivex.Completable;

import io.reactivex.android.schedulers.AndroidSchedulers;

public final class DownloadClickListener implements View.OnClickListener {
    public final GiftViewHolder holder;

    public DownloadClickListener(GiftViewHolder giftViewHolder) {
        this.holder = giftViewHolder;
    }

    @Override
    public final void onClick(View view) {
        GiftViewHolder giftViewHolder = this.holder;
        // Progress left from an earlier tap is hidden first; a new allocation shows it again.
        giftViewHolder.dismissProgress();
        GiftData gift = giftViewHolder.gift;
        if (!gift.claimed) {
            if (giftViewHolder.service.isAnonymous()) {
                giftViewHolder.listener.onLoginRequired();
            } else {
                giftViewHolder.showProgress();
                GiftData currentGift = giftViewHolder.gift;
                // A gift without a newspaper is allocated with a null cid.
                Completable completable = GiftAllocator.allocateGift(currentGift.giftId, currentGift.newspaper != null ? currentGift.newspaper.cid : null).observeOn(AndroidSchedulers.mainThread());
                OpenIssueRunnable openIssueRunnable = new OpenIssueRunnable(giftViewHolder);
                ErrorDialogConsumer errorDialogConsumer = new ErrorDialogConsumer(2, giftViewHolder);
                CallbackCompletableObserver observer = new CallbackCompletableObserver(errorDialogConsumer, openIssueRunnable);
                completable.subscribe(observer);
                giftViewHolder.pendingRequests.add(observer);
            }
        } else {
            HomeFeedListener homeFeedListener = giftViewHolder.listener;
            // A claimed gift does nothing when there is no listener or no newspaper attached.
            if (homeFeedListener != null) {
                NewspaperInfo newspaper = gift.newspaper;
                if (newspaper != null) {
                    homeFeedListener.onNewspaperSelected(newspaper);
                }
            }
        }
    }
}
