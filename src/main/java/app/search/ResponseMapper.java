/*
 * Rx mapping function whose result depends on the mode given at construction: mode 0 yields an
 * empty list whatever the input, and any other mode returns the input JSON element as a JSON
 * array.
 */
package app.search;

import com.google.gson.JsonElement;

import java.util.ArrayList;

public final class ResponseMapper implements io.reactivex.functions.Function {
    public final int mode;

    public ResponseMapper(int i) {
        this.mode = i;
    }

    @Override
    public final Object apply(Object value) {
        switch (this.mode) {
            default:
                JsonElement body = (JsonElement) value;
                // Gson's getAsJsonArray throws if the element is not an array.
                return body.getAsJsonArray();
            case 0:
                return new ArrayList<>(0);
        }
    }
}
