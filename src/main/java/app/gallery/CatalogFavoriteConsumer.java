/*
 * Receives an optional publication from a reactive stream and stores it on the newspaper view. It
 * then refreshes the toolbar and, when the favorite button exists, sets the button's icon, enabled
 * state, tint and click handler. The installed FavoriteClickListener reaches the view back through
 * this consumer.
 */
package app.gallery;

import app.account.Optional;
import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.catalog.Publication2;

public final class CatalogFavoriteConsumer implements io.reactivex.functions.Consumer {
    public final NewspaperView view;

    public CatalogFavoriteConsumer(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override
    public final void accept(Object obj) {
        // The wrapped value is cast directly to Publication2 and stored on the view.
        Publication2 publication = (Publication2) ((Optional) obj).value;
        NewspaperView newspaperView = this.view;
        newspaperView.publication = publication;
        newspaperView.updateToolbar();
        if (newspaperView.favoriteButton != null) {
            newspaperView.favoriteButton.setImageResource(newspaperView.publication.isHidden ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty);
            // The button is enabled and tinted colorOnSecondary only when the service manager
            // reports no services; otherwise it is disabled and tinted colorControlNormal. The
            // click listener is given the same flag.
            boolean empty = newspaperView.serviceManager.getServices().isEmpty();
            newspaperView.favoriteButton.setEnabled(empty);
            newspaperView.favoriteButton.setColorFilter(androidx.core.content.ContextCompat.getColor(newspaperView, empty ? R.color.colorOnSecondary : R.color.colorControlNormal));
            newspaperView.favoriteButton.setOnClickListener(new FavoriteClickListener(this, empty));
        }
    }
}
