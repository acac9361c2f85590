package app.catalog3;

import com.google.gson.JsonElement;

import app.json.JsonUtils;

import media.MediaMeta;

/**
 * Builds a MediaMeta from the SocialInfo member, then sets its followed flag by passing the dotted
 * key UserFollowers.IsFollowing and the whole response to JsonUtils.getBoolean.
 */
public final class SocialInfoMapper implements io.reactivex.functions.Function {
    @Override
    public final Object apply(Object obj) {
        JsonElement json = (JsonElement) obj;
        MediaMeta result = new MediaMeta(json.getAsJsonObject().get("SocialInfo"));
        result.followed = JsonUtils.getBoolean("UserFollowers.IsFollowing", json);
        return result;
    }
}
