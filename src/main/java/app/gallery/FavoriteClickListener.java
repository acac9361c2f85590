/*
 * Handles taps on the favorite button installed by CatalogFavoriteConsumer. When enabled, it flips
 * the current publication's isHidden flag, passes the new value to the favorites service, then
 * refreshes the toolbar and the button icon.
 */
package app.gallery;

import android.view.View;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.catalog.Publication2;

public final class FavoriteClickListener implements View.OnClickListener {
    public final CatalogFavoriteConsumer consumer;
    public final boolean enabled;

    public FavoriteClickListener(CatalogFavoriteConsumer catalogFavoriteConsumer, boolean z) {
        this.consumer = catalogFavoriteConsumer;
        this.enabled = z;
    }

    @Override
    public final void onClick(View view) {
        CatalogFavoriteConsumer consumer = this.consumer;
        // The flag is fixed when the listener is built, so a disabled listener ignores every tap.
        if (this.enabled) {
            NewspaperView newspaperView = consumer.view;
            Publication2 publication = newspaperView.publication;
            // With no publication stored on the view, the tap does nothing.
            if (publication != null) {
                // Toggle the favorite flag and persist it
                Boolean favorite = publication.isHidden ^= true;
                newspaperView.favoritesService.setFavorite(favorite);
                newspaperView.updateToolbar();
                // The icon follows the same rule as CatalogFavoriteConsumer: ic_favorite_white
                // when isHidden is now true, ic_favorite_empty otherwise.
                newspaperView.favoriteButton.setImageResource(newspaperView.publication.isHidden ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty);
            }
        }
    }
}
