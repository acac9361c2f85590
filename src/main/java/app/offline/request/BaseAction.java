package app.offline.request;

import com.google.gson.JsonObject;

/**
 * Base for a queued offline action. Each subclass fixes a numeric code and supplies a request
 * path.
 */
public abstract class BaseAction {
    public long timestamp;
    public JsonObject payload;
    /** The row of the queued action (offline.VoteRequests); 0 until it is stored. */
    public long id;

    public abstract int getCode();
    public abstract String getPath();
}
