package comments;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import app.json.JsonUtils;
import media.MediaMeta;

/**
 * A comment on an article: who wrote it, its text, date, moderation status and votes, the link it
 * was shared under, and the replies below it. A new comment starts empty and is filled by the
 * editor.
 */
public class ArticleComment {
    public String id;
    public String linkId;
    public String userName;
    public String userEmail;
    public String userImage;
    public String text;
    public String date;
    public int status;
    public double rating;
    public int likes;
    public int dislikes;
    /** The reader's own vote on the comment: 1 up, -1 down, 0 none. */
    public int userVote;
    public MediaMeta meta;
    public ArrayList<ArticleComment> comments = new ArrayList<>();

    public ArticleComment() {
    }

    public ArticleComment(JsonObject json) {
        read(json);
    }

    /** Reads the comment's fields; keys are read capitalized or not, replies from "Comments". */
    protected void read(JsonObject json) {
        id = JsonUtils.getFirstString(json, null, "Id", "id", "PostId", "postId");
        linkId = JsonUtils.getFirstString(json, null, "LinkId", "linkId");
        userName = JsonUtils.getFirstString(json, null, "UserName", "userName");
        userEmail = JsonUtils.getFirstString(json, null, "UserEmail", "userEmail");
        userImage = JsonUtils.getFirstString(json, null, "UserImage", "userImage");
        text = JsonUtils.getFirstString(json, null, "Text", "text");
        date = JsonUtils.getFirstString(json, null, "Date", "date");
        status = JsonUtils.getFirstInt(json, 0, "Status", "status");
        rating = Double.parseDouble(JsonUtils.getFirstString(json, "0", "Rating", "rating"));
        likes = JsonUtils.getFirstInt(json, 0, "Likes", "likes");
        dislikes = JsonUtils.getFirstInt(json, 0, "Dislikes", "dislikes");
        userVote = JsonUtils.getFirstInt(json, 0, "UserVote", "userVote");
        JsonObject metaJson = JsonUtils.getFirstObject(json, "Meta", "meta");
        meta = metaJson != null ? new MediaMeta(metaJson) : null;
        comments = new ArrayList<>();
        JsonArray replies = JsonUtils.getArray("Comments", json);
        if (replies == null) {
            replies = JsonUtils.getArray("comments", json);
        }
        if (replies != null) {
            for (JsonElement reply : replies) {
                if (reply.isJsonObject()) {
                    comments.add(new ArticleComment(reply.getAsJsonObject()));
                }
            }
        }
    }
}
