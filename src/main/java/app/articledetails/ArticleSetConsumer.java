/*
 * Receives collection JSON when no article is involved, stores it on the popup, and opens the
 * collection dialog with a null article.
 */
package app.articledetails;

import com.google.gson.JsonElement;

import java.util.Set;

import pages.PageSet;

public final class ArticleSetConsumer implements io.reactivex.functions.Consumer {

    public final SmartPopupWindow presenter;
    public final Set set;
    public final PageSet callback;

    public ArticleSetConsumer(SmartPopupWindow presenter, Set set, PageSet callback) {
        this.presenter = presenter;
        this.set = set;
        this.callback = callback;
    }

    @Override
    public final void accept(Object o) {
        final JsonElement jsonElement = (JsonElement) o;
        final SmartPopupWindow presenter = this.presenter;
        // Stored before the dialog opens, so showCollectionDialog can read it from the popup.
        presenter.jsonData = jsonElement;

        final Set set = this.set;
        final PageSet callback = this.callback;
        final Boolean aBoolean = Boolean.FALSE;
        // Passes Boolean.FALSE as the last argument, as CollectionLoadedCallback does.
        presenter.showCollectionDialog(null, set, callback, aBoolean);
    }
}
