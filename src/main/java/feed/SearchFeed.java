/*
 * Loads a feed of the articles of one issue layout. With a language set it fetches the articles'
 * text in that language in chunks of ids, retrying each request, and zips the replies through
 * ArticleStateHandler. With no language it takes the layout's article list as is. Either list goes
 * through a ListItemProcessor, and prepareItems passes items on without the base preparation.
 */
package feed;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import app.books.ListItemProcessor;
import app.di3.AppContext;
import app.feed.ArticleItem;
import app.layout2.IssueLayout;
import app.catalog3.ArticleRepository;
import retry.RetryWithDelay;
import app.articledetails.ArticleStateHandler;

public final class SearchFeed extends BaseFeed {
    public final IssueLayout layout;
    public boolean loadedOnce;

    public SearchFeed(Service service, IssueLayout issueLayout) {
        super(service);
        this.layout = issueLayout;
    }

    @Override
    public final io.reactivex.Observable<List<ArticleItem>> fetchData() {
        String language = getLanguage();
        IssueLayout issueLayout = this.layout;
        io.reactivex.Single source;
        if (language != null) {
            ArrayList requests = new ArrayList<>();
            // Articles are requested in chunks of 40 ids.
            for (int i = 0; i < issueLayout.getArticlesList().size(); i += 40) {
                // The ids of the chunk starting at index i go into a set, so a repeated id is
                // requested once per chunk.
                HashSet articleIds = new HashSet<>(issueLayout.getArticleKeysPage(i));
                Service service = AppContext.instance().services().forName(issueLayout.getIssue().getServiceName());
                HashMap params = new HashMap<>();
                params.put("language", getLanguage());
                io.reactivex.Single request = ArticleRepository.fetchItems(service, articleIds, "text", params);
                RetryWithDelay retry = new RetryWithDelay(3, 2000);
                // A Single that supports fusing is turned straight into a Flowable, and any other
                // is wrapped, so that retryWhen can be applied.
                io.reactivex.Flowable flowable = (Object) request instanceof io.reactivex.internal.fuseable.FuseToFlowable ? ((io.reactivex.internal.fuseable.FuseToFlowable) (Object) request).fuseToFlowable() : new io.reactivex.internal.operators.single.SingleToFlowable<>(request);
                requests.add(new io.reactivex.internal.operators.flowable.FlowableSingleSingle<>(new io.reactivex.internal.operators.flowable.FlowableRetryWhen<>(flowable, retry), null));
            }
            // Example: 95 articles give three requests (i = 0, 40, 80). The zip waits for all of
            // them, and a request that still fails after its retries fails the whole load.
            source = new io.reactivex.internal.operators.single.SingleZipIterable<>(requests, new ArticleStateHandler(this));
        } else {
            Callable callable = issueLayout::getArticlesList;
            source = new io.reactivex.internal.operators.single.SingleFromCallable<>(callable);
        }
        return new io.reactivex.internal.operators.mixed.SingleFlatMapObservable<>(source, new ListItemProcessor(1, this));
    }

    @Override
    public final String getSourceName() {
        return "";
    }

    @Override
    public final boolean hasMore() {
        return this.loadedOnce;
    }

    @Override
    public final io.reactivex.Observable<List<ArticleItem>> prepareItems(List<? extends ArticleItem> list) {
        return io.reactivex.Observable.just((List<ArticleItem>) list);
    }

    @Override
    public final void reset() {
        // Clears only loadedOnce; the base state is not reset.
        this.loadedOnce = false;
    }
}
