/*
 * Turns each bundle element reported by the android.sax parser into a BundleStatus and appends it
 * to the entitlements of the SubscriptionState passed in. The list grows by one for each element,
 * and earlier entries stay. Dates go through AccountStatusListener.parseDate and become epoch
 * milliseconds.
 */
package app.catalog3;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.Date;

import app.account.SubscriptionState;
import app.bundles.BundleStatus;

/**
 * Reads each bundle element of a get-subscription-status answer into an entitlement of the
 * state. Missing dates read as 0; superior-bundles is a comma-separated list of bundle ids.
 */
public final class BundleInfoParser implements StartElementListener {

    public final SubscriptionState state;

    public BundleInfoParser(SubscriptionState state) {
        this.state = state;
    }

    @Override
    public void start(Attributes attributes) {
        ArrayList<String> superiorBundles = new ArrayList<>();
        String superior = attributes.getValue("superior-bundles");
        if (superior != null) {
            // Ids are trimmed and blank ones dropped, so "a, b,," gives [a, b].
            for (String id : superior.split(",")) {
                if (!id.trim().isEmpty()) {
                    superiorBundles.add(id.trim());
                }
            }
        }
        // A missing bundle-id becomes the empty string rather than null, while the other string
        // attributes may be null.
        String bundleId = attributes.getValue("bundle-id");
        BundleStatus status = new BundleStatus(
                attributes.getValue("product-name"),
                app.events.DateFormats.parseFlag(attributes.getValue("is-free-trial")),
                time(attributes.getValue("end-date")),
                bundleId != null ? bundleId : "",
                attributes.getValue("product-id"),
                attributes.getValue("user-bundle-id"),
                time(attributes.getValue("issue-start-date")),
                time(attributes.getValue("issue-end-date")),
                attributes.getValue("initial-balance"),
                attributes.getValue("current-balance"),
                superiorBundles);
        this.state.entitlements.add(status);
    }

    private static long time(String value) {
        Date date = AccountStatusListener.parseDate(value);
        // An unreadable date also gives 0, because parseDate returns null both for a missing value
        // and for a malformed one.
        return date != null ? date.getTime() : 0;
    }
}
