package app.analytics;

import java.util.Map;

/**
 * One analytics service's switches from the client config: whether its events are sent by
 * default, and per event name an entry that decides on its own.
 */
public final class AnalyticsHandler {
    public boolean defaultEnabled;
    public Map<String, Event> events;

    public static final class Event {
        public boolean isEnabled;
    }
}
