/*
 * Wraps article loading for the view's issue item as a Callable; LayoutLoadedConsumer runs it on
 * the io scheduler and takes its result on the main thread.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

import java.util.concurrent.Callable;

public final class IssueDataCallable implements Callable {
    public final NewspaperView view;

    public IssueDataCallable(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override
    public final Object call() {
        // issueItem is read when call runs, not when the callable is built.
        return this.view.issueItem.loadArticles();
    }
}
