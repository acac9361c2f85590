/*
 * Marks the viewed issue's articles as loaded once. On the first call it sets the flag, saves the
 * item through the database adapter and posts a library-changed event; later calls find the flag
 * set and do nothing. It returns Unit as the Callable result.
 */
package app.gallery;

import bus.EventBus;
import com.evsanor.pressreader.android.NewspaperView;
import kotlin.Unit;
import library.MyLibraryCatalog;
import app.library.MyLibraryItem;
import app.mylibrary.MyLibraryItemDbAdapter;

import java.util.concurrent.Callable;

public final class ArticleLoadCallable implements Callable {
    public final NewspaperView view;

    public ArticleLoadCallable(NewspaperView view) {
        this.view = view;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        NewspaperView newspaperView = this.view;
        MyLibraryItem myLibraryItem = newspaperView.issueItem;
        // This check keeps repeated calls from writing to the database again and posting duplicate
        // events.
        if (true != myLibraryItem.articlesLoaded) {
            myLibraryItem.articlesLoaded = true;
            MyLibraryItemDbAdapter.update(myLibraryItem);
            EventBus eventBus = EventBus.instance;
            eventBus.post(new MyLibraryCatalog.LibraryChangedEvent());
        }
        Unit unit = Unit.INSTANCE;
        return unit;
    }
}
