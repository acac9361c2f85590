package app.feeddata;

import com.google.gson.JsonObject;

import app.json.JsonUtils;

/**
 * The data of a token feed block (its keys normalised), with the id that identifies the item.
 */
public class ArticlePayload {

    public final JsonObject data;
    public final String id;

    public ArticlePayload(JsonObject data) {
        this.data = data;
        this.id = JsonUtils.getString(data, "id", "");
    }
}
