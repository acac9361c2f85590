package app.reader;

import app.gallery.RenderRefreshRunnable;
import com.evsanor.pressreader.android.NewspaperView;

/**
 * Receives the result of loading the issue data (the comment and like counts of the articles, see
 * MyLibraryItem.loadArticles) for a NewspaperView; kind 1 is the only kind in use. When the data
 * was loaded, the pages are drawn again so that they show it.
 */
public final class IndexedConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final Object target;

    public IndexedConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object loaded) {
        NewspaperView view = (NewspaperView) target;
        if (Boolean.TRUE.equals(loaded) && !view.isFinishing()) {
            new RenderRefreshRunnable(view).run();
        }
    }
}
