/*
 * Attaches related articles to feed items, as an Rx mapping step. It stores a response's Articles
 * array through the feed with cache type 1, parses each article and indexes it by Id. For each
 * article item whose article has a links list, it then adds the parsed articles named by that
 * article's feedItems refs. The items list is changed in place and returned.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.article.ArticleParser;
import app.feed.ArticleFeedItem;
import app.feed.ArticleItem;
import app.layout2.Article;
import app.layout2.IssueSummary;

public final class RelatedArticlesMerger implements io.reactivex.functions.Function {
    public final BaseFeed feed;
    public final List items;

    public RelatedArticlesMerger(BaseFeed baseFeed, List list) {
        this.feed = baseFeed;
        this.items = list;
    }

    @Override
    public final Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        BaseFeed baseFeed = this.feed;
        JsonElement jsonElement2 = jsonElement.getAsJsonObject().get("Articles");
        // When Articles is not an array nothing is stored or merged, and the items come back
        // unchanged.
        if (jsonElement2.isJsonArray()) {
            JsonArray asJsonArray = jsonElement2.getAsJsonArray();
            // Stored before parsing, so an empty array or unparsable articles still reach the
            // cache.
            baseFeed.storeResponse(asJsonArray, 1, 1);
            if (asJsonArray.size() > 0) {
                HashMap map = new HashMap(asJsonArray.size());
                for (JsonElement element : asJsonArray) {
                    try {
                        map.put(element.getAsJsonObject().get("Id").getAsString(), ArticleParser.parseArticle(element.getAsJsonObject()));
                    } catch (Exception e) {
                        timber.log.Timber.e(e);
                    }
                }
                for (ArticleItem feedItem : (List<ArticleItem>) this.items) {
                    if (feedItem instanceof ArticleFeedItem) {
                        ArticleFeedItem articleFeedItem = (ArticleFeedItem) feedItem;
                        Article owner = articleFeedItem.article;
                        // Only owners with a non-null links list receive related articles.
                        if (owner.links != null) {
                            for (IssueSummary issueSummary : (ArrayList<IssueSummary>) owner.feedItems) {
                                if (map.containsKey(issueSummary.articleId)) {
                                    Article article = (Article) map.get(issueSummary.articleId);
                                    if (article != null) {
                                        // One parsed Article object is shared by every owner that
                                        // references its id. The section of the last matching ref
                                        // wins.
                                        article.setFeedSection(issueSummary.section);
                                        articleFeedItem.article.links.add(article);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return this.items;
    }
}
