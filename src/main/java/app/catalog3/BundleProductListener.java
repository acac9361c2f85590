/*
 * Turns each SAX start element it is attached to into a BundleProduct and appends it to the list
 * passed in, reading every value from the element's attributes.
 */
package app.catalog3;

import android.sax.StartElementListener;

import app.events.DateFormats;

import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;

public final class BundleProductListener implements StartElementListener {
    public final List bundles;

    public BundleProductListener(LinkedList<BundleProduct> linkedList) {
        bundles = linkedList;
    }

    @Override
    public final void start(Attributes attributes) {
        // A flag is true only when its attribute is exactly "1"; any other value or a missing
        // attribute gives false. non-consumable is inverted, so a missing attribute there gives
        // true. A missing or non-numeric id throws NumberFormatException.
        bundles.add(
                new BundleProduct(
                        Integer.parseInt(attributes.getValue("id")),
                        attributes.getValue("product-name"),
                        "1".equals(attributes.getValue("is-subscription")),
                        !"1".equals(attributes.getValue("non-consumable")),
                        "1".equals(attributes.getValue("is-renewable")),
                        attributes.getValue("price"),
                        new BundleProduct.IssueLimit(
                                DateFormats.parseDate(
                                        10,
                                        1,
                                        attributes.getValue("issue-date-to")
                                ),
                                attributes.getValue("issue-date-to-type")
                        )
                )
        );
    }
}
