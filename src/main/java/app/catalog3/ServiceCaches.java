package app.catalog3;

import app.account.ExpiringCache;

/**
 * Answers of the content server kept for a while, keyed by their request address (see
 * HomeFeedRequests.loadPreload).
 */
public final class ServiceCaches {

    public static final ExpiringCache<Object> cache = new ExpiringCache<>(20);

    private static final ServiceCaches INSTANCE = new ServiceCaches();

    private ServiceCaches() {
    }

    public static ServiceCaches getInstance() {
        return INSTANCE;
    }

    /** The kept answers; update(-1) drops them all, as a change of server mode needs. */
    public ExpiringCache<Object> getCache() {
        return cache;
    }
}
