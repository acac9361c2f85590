/*
 * Copies the attributes of one account-status element onto the SubscriptionState passed in, field
 * by field, as the android.sax parser reports the element's start; the caller keeps the state and
 * reads it after parsing. A later element overwrites every listed field, so only the last one's
 * values remain. Dates go through parseDate, which BundleInfoParser in this package also uses for
 * its own dates.
 */
package app.catalog3;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import java.text.ParseException;
import java.util.Date;

import app.account.SubscriptionState;
import app.events.DateFormats;

/**
 * Reads the account-status element of a get-subscription-status answer into the state: the
 * account's status and the subscription it holds. Missing attributes leave their defaults; a
 * missing remaining-count means the subscription counts no issues (-1).
 */
public final class AccountStatusListener implements StartElementListener {

    public final SubscriptionState state;

    public AccountStatusListener(SubscriptionState state) {
        this.state = state;
    }

    @Override
    public void start(Attributes attributes) {
        // Every assignment runs on each start. A string attribute absent from the element sets its
        // field to null, because Attributes.getValue gives null for a name it does not hold.
        SubscriptionState state = this.state;
        state.status = DateFormats.parseIntOrDefault(10, 0, attributes.getValue("status"));
        state.userId = attributes.getValue("user-id");
        state.hasSubscription = DateFormats.parseFlag(attributes.getValue("has-subscription"));
        state.subscriptionId = attributes.getValue("subscription-id");
        // The expiry date is null when expiration-date is missing or cannot be read (see
        // parseDate), so readers of expiryDate must handle null.
        state.expiryDate = parseDate(attributes.getValue("expiration-date"));
        state.autoRenewable = DateFormats.parseFlag(attributes.getValue("is-auto-renewable"));
        state.trial = DateFormats.parseFlag(attributes.getValue("is-trial"));
        state.cancelled = DateFormats.parseFlag(attributes.getValue("is-cancelled"));
        state.suspended = DateFormats.parseFlag(attributes.getValue("is-suspended"));
        state.remainingCount = DateFormats.parseIntOrDefault(10, -1, attributes.getValue("remaining-count"));
        state.currencyCode = attributes.getValue("currency");
        state.planName = attributes.getValue("plan-name");
        state.planId = attributes.getValue("plan-id");
        state.productId = attributes.getValue("product-id");
        state.hasPaidPlan = DateFormats.parseFlag(attributes.getValue("is-paid-plan"));
        state.countryCode = attributes.getValue("country-code");
        state.storeName = attributes.getValue("store-name");
        state.paymentMethod = attributes.getValue("payment-method");
        state.graceDays = DateFormats.parseIntOrDefault(10, 0, attributes.getValue("grace-days"));
        state.inGracePeriod = DateFormats.parseFlag(attributes.getValue("in-grace-period"));
    }

    /** A missing or unreadable date gives null. */
    static Date parseDate(String value) {
        // Null is returned before the shared format is touched. An unreadable value also gives
        // null through the ParseException branch, so callers cannot tell a missing date from a
        // malformed one.
        if (value == null) {
            return null;
        }
        try {
            return DateFormats.dateFormat.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
