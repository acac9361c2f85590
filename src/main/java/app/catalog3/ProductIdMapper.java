package app.catalog3;

import com.google.gson.JsonElement;

/**
 * Reads the id member of a JSON object as a string; a missing id throws NullPointerException.
 */
public final class ProductIdMapper implements io.reactivex.functions.Function {

    @Override
    public final Object apply(Object obj) {
        return ((JsonElement) obj).getAsJsonObject().get("id").getAsString();
    }
}
