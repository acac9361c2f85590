/*
 * Serves as two RxJava callbacks, chosen by kind and target. As a Consumer it takes a ServicePair
 * and fetches that service's collections. After each success it runs a CollectionsMapper, and it
 * subscribes with HashUtils and ErrorLogConsumer as the success and error handlers. As a Function,
 * kind 0 passes its input to a Kotlin function held in target, and other kinds turn a list of
 * articles into feed items grouped under section headers.
 */
package app.books;

import android.text.TextUtils;

import app.account.Resource;
import app.accounts.InvokeHelpersKt;
import app.catalog3.CollectionRequests;
import app.events2.ServicePair;
import app.feed.ArticleFeedItem;
import app.feed.SectionHeaderItem;
import app.gallery.ErrorLogConsumer;
import app.layout2.Article;
import app.layout2.Page;

import repository.CacheRepository;

import feed.SearchFeed;

import hash.HashUtils;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class ListItemProcessor implements io.reactivex.functions.Function, io.reactivex.functions.Consumer {
    /**
     * Selects the apply() branch only. accept() ignores it and always treats target as a
     * CacheRepository.
     */
    public final int kind;
    public final Object target;

    public ListItemProcessor(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object obj) {
        ServicePair pair = (ServicePair) obj;
        CacheRepository cacheRepository = (CacheRepository) target;
        io.reactivex.Single request = CollectionRequests.fetchCollections(pair.service);
        CollectionsMapper mapper = new CollectionsMapper(3, cacheRepository);
        // SingleDoAfterSuccess calls the mapper after the success value has been delivered
        // downstream, so the mapper runs once the subscriber has seen the fetched collections.
        io.reactivex.Single single = new io.reactivex.internal.operators.single.SingleDoAfterSuccess<>(request, mapper);
        HashUtils hashUtils = new HashUtils();
        ErrorLogConsumer errorLogConsumer = new ErrorLogConsumer();
        single.subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(hashUtils, errorLogConsumer));
    }

    @Override
    public Object apply(Object obj) {
        switch (kind) {
            case 0:{
                return (Resource) InvokeHelpersKt.invokeWithChecks((kotlin.jvm.functions.Function1) target, "$tmp0", obj, "p0", obj);
            }
            default:{
                List list = (List) obj;
                SearchFeed searchFeed = (SearchFeed) target;
                // Set before the list is built, so the feed counts as loaded even when the article
                // list is empty.
                searchFeed.loadedOnce = true;
                List linkedList = new LinkedList<>();
                Set<String> hashSet = new HashSet<>();
                String str = null;
                // Insert a section header whenever the section changes and skip repeated root titles within a section
                for (Article article : (List<Article>) list) {
                    Page page = article.thumbnail;
                    // TextUtils.equals treats two nulls as equal, and str starts as null. A
                    // leading run of articles whose page has no section name therefore gets no
                    // header.
                    if (!TextUtils.equals(str, page.sectionName)) {
                        str = page.sectionName;
                        // Example: sections A, A, B with root titles x, x, x give header A, the
                        // first article, header B, the third article. The second article is
                        // dropped as a repeat within A.
                        linkedList.add(new SectionHeaderItem(str, page.pageNumber));
                        // Clearing on each new section limits duplicate detection to one section,
                        // so the same root title can appear once under each header.
                        hashSet.clear();
                    }
                    String rootTitle = article.getRootTitle();
                    if (!hashSet.contains(rootTitle)) {
                        linkedList.add(new ArticleFeedItem(article));
                        hashSet.add(rootTitle);
                    }
                }
                // Returns an Observable that emits the whole built list as a single item.
                return io.reactivex.Observable.just(linkedList);
            }
        }
    }
}
