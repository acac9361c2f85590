package hotzones;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.json.JsonUtils;

/**
 * Takes the hot-spot clusters out of a cluster search answer. Mode 0 reads an answer that is the
 * array itself; any other mode an object that holds the array under Clusters beside its bounds.
 * A missing array gives an empty one.
 */
public final class ClusterMapper implements io.reactivex.functions.Function {
    public final int mode;

    public ClusterMapper(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object obj) {
        JsonElement json = (JsonElement) obj;
        JsonArray clusters;
        if (this.mode == 0) {
            clusters = json != null && json.isJsonArray() ? json.getAsJsonArray() : null;
        } else {
            clusters = JsonUtils.getArray("Clusters", json);
            if (clusters == null) {
                clusters = JsonUtils.getArray("clusters", json);
            }
        }
        return clusters != null ? clusters : new JsonArray();
    }
}
