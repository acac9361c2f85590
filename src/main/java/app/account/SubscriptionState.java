package app.account;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import app.bundles.BundleStatus;
import app.di3.AppContext;

public final class SubscriptionState {
    public boolean autoRenewable;
    public boolean trial;
    public int status;
    public String subscriptionId;
    public Date expiryDate;
    public boolean cancelled;
    public boolean suspended;
    public String userId;
    public boolean hasSubscription;
    public String currencyCode;
    public String planName;
    /** The store product of the plan (analytics report it with the plan name). */
    public String productId;
    public int remainingCount;
    public String countryCode;
    public String storeName;
    public String paymentMethod;
    public final ArrayList entitlements = new ArrayList();
    /** Days of access left after the paid period ended; 0 when none. */
    public int graceDays;
    /** Whether the account is inside its grace period. */
    public boolean inGracePeriod;
    /** Whether the account's plan is a paid one. */
    public boolean hasPaidPlan;
    /** The plan the account can subscribe to, when it has none. */
    public String planId;

    /**
     * Whether the account holds an active subscription (see {@link #isActive()}).
     */
    public final boolean isSubscribed() {
        return isActive();
    }

    /**
     * Returns 0 for null. Any positive remainder under a day counts as 1: 5 hours gives 1, 36
     * hours gives 1. Past dates truncate toward zero, so -5 hours gives 0 and -36 hours gives -1.
     */
    public static long daysUntil(Date date) {
        if (date == null) {
            return 0;
        }
        long diff = date.getTime() - new Date().getTime();
        long days = TimeUnit.MILLISECONDS.toDays(diff);
        if (days == 0 && diff > 0) {
            days = 1;
        }
        return days;
    }

    /**
     * A stored "subscription_country" preference overrides countryCode.
     */
    public final String getCountry() {
        String country = AppContext.getInstance().getSettings().mainPrefs.getString("subscription_country", null);
        return country == null ? this.countryCode : country;
    }

    /**
     * Every entry in entitlements must be a BundleStatus, or the cast throws.
     */
    public final ArrayList getActiveEntitlements() {
        ArrayList result = new ArrayList();
        for (Object item : this.entitlements) {
            if (((BundleStatus) item).active) {
                result.add(item);
            }
        }
        return result;
    }

    public final String getSubscriptionId() {
        return this.subscriptionId;
    }

    public final boolean isActive() {
        // Status 1 is the only status that can be active.
        return this.status == 1 && (!getActiveEntitlements().isEmpty() || this.hasSubscription) && !isExpired();
    }

    /** Whether the account's active subscription is a paid plan, which opens every issue. */
    public final boolean isFullAccess() {
        return this.hasPaidPlan && isActive();
    }

    /**
     * Uses expiry time only; the active flag is ignored here.
     */
    public final boolean hasEntitlement(String productId) {
        long now = new Date().getTime();
        ArrayList valid = new ArrayList();
        for (Object item : this.entitlements) {
            if (((BundleStatus) item).expiresAt > now) {
                valid.add(item);
            }
        }
        ArrayList productIds = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(valid, 10));
        for (Object item : valid) {
            productIds.add(((BundleStatus) item).productId);
        }
        return productIds.contains(productId);
    }

    /**
     * With active entitlements, any status other than 1 is expired. Status 1 is expired only if no
     * active entitlement expires after now.
     */
    public final boolean isExpired() {
        Date expiryDate = this.expiryDate;
        if (!getActiveEntitlements().isEmpty()) {
            if (this.status == 1) {
                ArrayList active = getActiveEntitlements();
                if (active.isEmpty()) {
                    return true;
                }
                Iterator it = active.iterator();
                while (it.hasNext()) {
                    if (((BundleStatus) it.next()).expiresAt > System.currentTimeMillis()) {
                        return false;
                    }
                }
                return true;
            }
            return true;
        }
        // Without active entitlements, only a held subscription can expire. A passed expiry date
        // or a zero remaining count expires it. A null date alone does not.
        return this.hasSubscription
                && (expiryDate != null && expiryDate.getTime() <= System.currentTimeMillis() || this.remainingCount == 0);
    }
}
