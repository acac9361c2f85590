package subscriptions;

import com.google.gson.JsonElement;

import app.json.JsonUtils;

/**
 * Takes the address of a behaviour profile's ManageSubscription case (the page where the user
 * signs in to manage the subscription) out of the server's answer.
 */
public final class ManageSubscriptionMapper implements io.reactivex.functions.Function {

    @Override
    public final Object apply(Object obj) {
        JsonElement json = (JsonElement) obj;
        if (json != null && json.isJsonPrimitive()) {
            return json.getAsString();
        }
        String url = JsonUtils.getFirstString(json, null, "Url", "url", "AuthUrl", "authUrl");
        if (url == null) {
            throw new IllegalStateException("No address in the ManageSubscription answer");
        }
        return url;
    }
}
