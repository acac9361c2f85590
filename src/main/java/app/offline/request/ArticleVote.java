package app.offline.request;

import android.database.Cursor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A vote on an article waiting in the offline queue (action type 2, the article actions): the
 * path is the article's id and the payload holds article_id and vote (1 up, -1 down, 0 none).
 */
public final class ArticleVote extends BaseAction {
    public String path;

    public ArticleVote(String articleId, int vote) {
        this.path = articleId;
        this.payload = new JsonObject();
        this.payload.addProperty("article_id", articleId);
        this.payload.addProperty("vote", vote);
    }

    /** Reads a queued vote from an offline_actions row (its rowid and payload columns). */
    public ArticleVote(Cursor cursor) {
        int idIndex = cursor.getColumnIndex("rowid");
        if (idIndex >= 0) {
            this.id = cursor.getLong(idIndex);
        }
        this.payload = JsonParser.parseString(cursor.getString(cursor.getColumnIndexOrThrow("payload"))).getAsJsonObject();
        this.path = payload.has("article_id") ? payload.get("article_id").getAsString() : null;
    }

    @Override
    public final int getCode() { return 2; }

    @Override
    public final String getPath() { return path; }
}
