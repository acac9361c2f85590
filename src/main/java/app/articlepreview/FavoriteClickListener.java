/*
 * Handles a tap on a newspaper cell's favourite button with an optimistic update. The new state
 * shows at once, is written through MyNewspapersRepository on an io thread and, back on the main
 * thread, either stored in the catalog item by FavoriteUpdateTask or rolled back.
 */
package app.articlepreview;

import android.view.View;

import app.catalog3.MyNewspapersRepository;

import io.reactivex.internal.observers.CallbackCompletableObserver;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Completable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

public final class FavoriteClickListener implements View.OnClickListener {
    public final NewspaperCellHolder holder;

    public FavoriteClickListener(NewspaperCellHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        NewspaperCellHolder newspaperCellHolder = this.holder;
        final boolean previousFavorite = newspaperCellHolder.isFavorite;
        // The new state is the inverse of the catalog item's isHidden flag, which
        // FavoriteUpdateTask sets to isFavorite after a successful write.
        newspaperCellHolder.isFavorite = !newspaperCellHolder.catalogItem.isHidden;
        Completable completable = new MyNewspapersRepository().setMyNewspaperByCid(newspaperCellHolder.service, newspaperCellHolder.catalogItem.cid, newspaperCellHolder.isFavorite).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        CallbackCompletableObserver observer = new CallbackCompletableObserver(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // On error the holder goes back to the value read before the click, undoing the
                // optimistic change.
                holder.isFavorite = previousFavorite;
                holder.updateFavoriteUi();
            }
        }, new FavoriteUpdateTask(newspaperCellHolder));
        completable.subscribe(observer);
        newspaperCellHolder.loadTasks.add(observer);
        // Runs right after subscribing, so the new state is visible before the write completes.
        newspaperCellHolder.updateFavoriteUi();
    }
}
