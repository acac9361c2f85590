package app.catalog3;

import com.google.gson.JsonElement;

/**
 * Reads the url member of a JSON object as a string; a missing member throws NullPointerException.
 */
public final class UrlExtractor implements io.reactivex.functions.Function {
    @Override
    public final Object apply(Object json) {
        return ((JsonElement) json).getAsJsonObject().get("url").getAsString();
    }
}
