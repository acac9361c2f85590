/*
 * Named, versioned container for a queue of reading reports. A session is ready only when it holds
 * at least one report and every report has data. clone gives a copy with its own queue, which
 * holds the same report objects.
 */
package reporting;

import com.google.gson.JsonObject;

import logging.Logger;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ReadingSession implements Cloneable {
    public final String sessionName;
    public final int version;
    public String language;
    public String title;
    public ConcurrentLinkedQueue<ReportBase> reports;

    /**
     * The Z in the pattern is a literal, and the clone shares this formatter instance with the
     * original.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

    /**
     * These JSON objects are static, so every session shares them.
     */
    public static JsonObject sessionInfo;
    public static JsonObject deviceInfo;
    public static JsonObject userSettings;
    public static JsonObject serverSettings;

    public ReadingSession(String sessionName, int version) {
        this.sessionName = sessionName;
        this.version = version;
        this.reports = new ConcurrentLinkedQueue<ReportBase>();
    }

    @Override
    public final ReadingSession clone() {
        ReadingSession obj = null;
        try {
            obj = (ReadingSession)super.clone();
            // the copy gets its own queue so later reports do not leak between sessions
            obj.reports = new ConcurrentLinkedQueue<ReportBase>(this.reports);
        }
        catch (CloneNotSupportedException e) {
            Logger.log(e);
        }
        // Returns null if cloning fails, after logging the exception.
        return obj;
    }

    public final boolean isReady() {
        // An empty queue is never ready; zero reports give false even though no report lacks data.
        boolean b = this.reports.size() > 0;
        for (final ReportBase report : this.reports) {
            b &= report.hasData();

        }
        return b;
    }
}
