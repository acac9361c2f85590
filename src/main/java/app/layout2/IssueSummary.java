package app.layout2;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.json.JsonUtils;

/**
 * A related article that a feed article names ("Related"): the id the feed fetches it by (BaseFeed,
 * RelatedArticlesMerger) and the home feed section it is shown in (Article.setFeedSection).
 */
public final class IssueSummary {
    public final String articleId;
    public HomeFeedSection section;

    public IssueSummary(JsonObject json) {
        articleId = JsonUtils.getFirstString(json, null, "Id", "id", "ArticleId", "articleId");
    }
}
