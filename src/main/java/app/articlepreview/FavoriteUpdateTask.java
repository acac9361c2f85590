/*
 * Success action for a favourite write. It copies the holder's isFavorite into the catalog item's
 * isHidden flag, so the next bind and the next tap start from the stored state, then refreshes the
 * button.
 */
package app.articlepreview;

import io.reactivex.functions.Action;

public final class FavoriteUpdateTask implements Action {
    public final NewspaperCellHolder holder;

    public FavoriteUpdateTask(NewspaperCellHolder holder) {
        this.holder = holder;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        NewspaperCellHolder newspaperCellHolder = this.holder;
        newspaperCellHolder.catalogItem.isHidden = newspaperCellHolder.isFavorite;
        newspaperCellHolder.updateFavoriteUi();
    }
}
