package app.articlepreview;

import xu.Action;

/**
 * Runs on completion. It writes the toggled state back to the catalog item and refreshes the
 * button.
 */
public final class FavoriteUpdateTask implements Action {
    public final NewspaperCellHolder holder;

    public FavoriteUpdateTask(NewspaperCellHolder holder) {
        this.holder = holder;
    }

    @Override // xu.Action
    public final void run() {
        NewspaperCellHolder newspaperCellHolder = this.holder;
        newspaperCellHolder.catalogItem.isHidden = newspaperCellHolder.isFavorite;
        newspaperCellHolder.updateFavoriteUi();
    }
}
