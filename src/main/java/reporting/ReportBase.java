/*
 * Base for reports that share a start time and durations; each subclass defines hasData and its
 * JSON output.
 */
package reporting;

import com.google.gson.JsonObject;

public abstract class ReportBase {
    public String startTime;
    public long duration;
    public long readingDuration;

    public abstract boolean hasData();

    public abstract JsonObject toJson();
}
