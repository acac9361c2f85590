package app.feeddata;

import com.google.gson.JsonObject;

import app.model.GiftCampaign;

/**
 * The data of a token feed block (type 22, its keys normalised): a gift campaign shown in the
 * feed, identified by its campaign id.
 */
public class ArticlePayload extends GiftCampaign {

    public final JsonObject data;
    public final String id;

    public ArticlePayload(JsonObject data) {
        super(data);
        this.data = data;
        this.id = giftId != null ? giftId : "";
    }
}
