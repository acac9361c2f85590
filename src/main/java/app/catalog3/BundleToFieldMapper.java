package app.catalog3;

import app.account.SubscriptionState;

/**
 * Maps a subscription state to its entitlements that are still running.
 */
public final class BundleToFieldMapper implements io.reactivex.functions.Function {

    @Override
    public final Object apply(Object obj) {
        return ((SubscriptionState) obj).getActiveEntitlements();
    }
}
