/*
 * Builds the server requests that load articles and defines a small key type for articles.
 * fetchItems joins the requested ids into one comma-separated query value, adds a fixed set of
 * options and then any extra parameters from the caller. loadArticle asks for one article by id,
 * moves the response onto the computation scheduler and maps it with JsonObjectMapper.
 * recentArticles is a static list shared by every user of the class; nothing in this file reads it
 * or writes to it.
 */
package app.catalog3;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import app.layout2.Article;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public final class ArticleRepository {

    public static final ArrayList recentArticles = new ArrayList<>();

    /** The stored articles of the library's issues. */
    public final ArticleDao dao;

    public ArticleRepository(ArticleDao dao) {
        this.dao = dao;
    }

    /**
     * An article known only by its id, shown in place of one whose data could not be read.
     */
    public Article createPlaceholder(String articleId) {
        Article article = new Article();
        article.articleId = articleId;
        return article;
    }

    public static io.reactivex.Single fetchItems(Service s, HashSet<String> articleIds, String viewType, Map<String, String> parameters) {
        StringBuilder builder = new StringBuilder();
        // A comma follows each id, so the ids a1 and b2 give "a1,b2," with a trailing comma, and
        // an empty set sends an empty articles value. HashSet iteration order is unspecified, so
        // the order of the ids in the query can vary.
        Iterator<String> it = articleIds.iterator();
        while (it.hasNext()) {
            builder.append(it.next()).append(",");
        }

        ApiRequest getItems = new ApiRequest(s, "articles/GetItems");
        getItems.addQueryParameter("articles", builder.toString());
        getItems.addQueryParameter("pages", "");
        getItems.addQueryParameter("options", "1");
        getItems.addQueryParameter("comment", "LatestByAll");
        getItems.addQueryParameter("viewType", viewType);
        // A null map means the request carries only the fixed parameters above.
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                getItems.addQueryParameter(key, parameters.get(key));
            }
        }

        return getItems.get();
    }

    public static io.reactivex.Single loadArticle(Service service, String articleId) {
        // The id becomes the last path segment, so id 42 gives "v1/articles/42". String.concat
        // throws NullPointerException when the id is null.
        ApiRequest request = new ApiRequest(service, "v1/articles/".concat(articleId));
        request.addQueryParameter("confirm", String.valueOf(true));
        // The largest int value is sent as the decimal string 2147483647.
        request.addQueryParameter("articleFields", Integer.toString(Integer.MAX_VALUE));
        // observeOn comes before the map, so JsonObjectMapper runs on a computation thread and not
        // on the thread that delivered the response.
        return new io.reactivex.internal.operators.single.SingleMap<>
                (
                        request.get().observeOn(io.reactivex.schedulers.Schedulers.computation()),
                        new JsonObjectMapper()
                );
    }

    /**
     * Pairs an article with its id. equals is overridden but hashCode is not.
     */
    public static final class ArticleKey {
        public final Article article;
        public final String articleId;

        public ArticleKey(Article article, String id) {
            this.articleId = id;
            this.article = article;
        }

        @Override
        public final boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && ArticleKey.class == object.getClass()) {
                ArticleKey key = (ArticleKey) object;
                // Keys are equal only when the ids match and the other article's getTitle() equals
                // this article's title field. A null id on the other key throws
                // NullPointerException.
                if (!key.articleId.equals(articleId)) {
                    return false;
                } else {
                    return key.article.getTitle().equals(article.title);
                }
            } else {
                return false;
            }
        }
    }
}
