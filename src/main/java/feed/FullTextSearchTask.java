/*
 * Runs a full-text query for the feed's search text against the local search database and turns
 * the hits into feed items. Each hit row names an issue and an article id. The issue is looked up
 * in the downloaded library, its layout is loaded if missing, and the article is taken from the
 * layout by UUID. Hits whose issue, layout or article cannot be found are dropped. The feed's
 * has-more flag is set before the query runs.
 */
package feed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.Callable;

import app.di3.AppContext;
import app.search.SearchDatabase;
import app.feed.ArticleFeedItem;
import app.feed.ArticleItem;
import app.feed.ItemsEmpty;
import app.feed.items.EndOfFeedItem;
import app.library.MyLibraryItem;
import app.layout2.Article;
import app.layout2.IssueLayout;

public final class FullTextSearchTask implements Callable {
    public final SearchFeed2 feed;

    public FullTextSearchTask(SearchFeed2 fullTextSearchFeed) {
        this.feed = fullTextSearchFeed;
    }

    @Override
    public final Object call() {
        SearchFeed2 fullTextSearchFeed = this.feed;
        fullTextSearchFeed.setHasMore(true);
        SearchDatabase database = AppContext.instance().database();
        ArrayList arrayList = new ArrayList();
        // Single quotes are doubled so the search text stays inside the MATCH literal.
        String match = String.valueOf(fullTextSearchFeed.getParams().getQuery()).replace("'", "''");
        // The SQL LIMIT caps the hits at 1000 rows.
        for (HashMap row : (ArrayList<HashMap>) database.query(1000, "SELECT issue_id, issue_title, issue_publish_date, language_code, article_id, article_title, article_subtitle, article_annotation, article_text  from full_text_search where full_text_search MATCH '" + match + "' LIMIT 1000")) {
            String str2 = (String) row.get("article_id");
            String str3 = (String) row.get("issue_id");
            MyLibraryItem issue = AppContext.instance().issues().find(str3);
            if (issue != null) {
                if (issue.issueLayout == null) {
                    // The loaded layout is kept on the issue, so later rows from the same issue
                    // reuse it. A null result leaves it null and the next row for that issue tries
                    // loading again.
                    issue.issueLayout = IssueLayout.load(issue);
                }
                IssueLayout issueLayout = issue.issueLayout;
                if (issueLayout != null) {
                    Article article;
                    // UUID.fromString throws on a malformed article_id, which ends the whole call.
                    // A valid id is looked up by its canonical lowercase text.
                    UUID fromString = UUID.fromString(str2);
                    if (fromString == null) {
                        article = null;
                    } else {
                        article = issueLayout.articlesByUuid.get(String.valueOf(fromString));
                    }
                    if (article != null) {
                        arrayList.add(article);
                    }
                }
            }
        }
        ArrayList arrayList2 = new ArrayList(arrayList.size());
        // No hits give a single empty-feed row and no footer. Three hits give three article items
        // plus the end-of-feed footer. An article found in several rows appears several times.
        if (arrayList.isEmpty()) {
            arrayList2.add(new ItemsEmpty());
        } else {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                arrayList2.add(new ArticleFeedItem((Article) it.next()));
            }
            arrayList2.add(new EndOfFeedItem());
        }
        return arrayList2;
    }
}
