package app.model;

import com.google.gson.JsonObject;

import app.json.JsonUtils;

/**
 * A gift campaign of a publication owner, read from its normalized JSON (keys start in lower
 * case, see JsonUtils.normalize): the campaign id, its status and the claims left.
 */
public final class GiftCampaign {
    public final long campaignId;
    public final int status;
    public final int remainingClaims;

    public GiftCampaign(JsonObject json) {
        this.campaignId = JsonUtils.getLong(json, "campaignId", 0);
        this.status = JsonUtils.getInt(json, "status", 0);
        this.remainingClaims = JsonUtils.getInt(json, "claims.remaining", 0);
    }
}
