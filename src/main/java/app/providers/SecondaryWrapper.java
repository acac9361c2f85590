package app.providers;

import radio.RadioRequestHelper;

/**
 * The purchase flow's subscription settings source: it asks the server through the request helper
 * it wraps, like InAppDataSource wraps the store's billing.
 */
public final class SecondaryWrapper {
    public final RadioRequestHelper requestHelper;

    public SecondaryWrapper(RadioRequestHelper requestHelper) {
        this.requestHelper = requestHelper;
    }
}
