package app.di3;

import java.util.Map;

import analytics.AnalyticsEvents;

/**
 * The root component's analytics module: the trackers of each reader source, which the root
 * component registers with the app's composite tracker.
 */
public final class SourceModule {
    public final Map<ReaderSource, AnalyticsEvents> trackers;

    public SourceModule(Map<ReaderSource, AnalyticsEvents> trackers) {
        this.trackers = trackers;
    }
}
