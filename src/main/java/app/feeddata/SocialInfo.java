package app.feeddata;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import comments.ArticleComment;

/**
 * The reader's social state of a feed article: a comment shown with it (the reader's own, or
 * another one) and whether the reader voted on it.
 */
public class SocialInfo {

    public ArticleComment ownComment;
    public ArticleComment otherComment;
    public boolean voted;

    public SocialInfo() {
    }

    /** Reads a feed block's social info (its keys lower-cased): the first comment and the vote. */
    public SocialInfo(JsonElement element) {
        JsonObject json = element.getAsJsonObject();
        JsonElement comments = json.get("comments");
        if (comments != null && comments.isJsonArray()) {
            JsonArray array = comments.getAsJsonArray();
            if (array.size() > 0) {
                otherComment = new ArticleComment(array.get(0).getAsJsonObject());
            }
        }
        JsonElement vote = json.get("vote");
        voted = vote != null && !vote.isJsonNull() && vote.getAsInt() != 0;
    }
}
