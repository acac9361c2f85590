/*
 * Maps a JSON response to a GiftCampaign. JsonUtils.normalize changes the object in place before
 * the constructor reads it.
 */
package app.catalog3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.json.JsonUtils;

import app.model.GiftCampaign;

public final class CampaignParser implements io.reactivex.functions.Function {
    public CampaignParser() {
    }

    @Override
    public final Object apply(Object obj) {
        JsonObject jsonobject = ((JsonElement) obj).getAsJsonObject();
        // Runs before construction so GiftCampaign sees the object in its normalized form.
        JsonUtils.normalize(jsonobject);
        return new GiftCampaign(jsonobject);
    }
}
