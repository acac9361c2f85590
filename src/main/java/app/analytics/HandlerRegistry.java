/*
 * Holds a public, mutable map from string keys to analytics handlers.
 */
package app.analytics;

import java.util.HashMap;

public final class HandlerRegistry {
    public HashMap<String, AnalyticsHandler> entries;
}
