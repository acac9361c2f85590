/*
 * A SAX start listener that builds an IapProduct from each element's attributes and adds it to the
 * caller's list.
 */
package app.catalog3;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;

public final class IapProductListener implements StartElementListener {

	public final Date cutoffDate;
	public final List products;

	public IapProductListener(Date cutoffDate, LinkedList products) {
		this.cutoffDate = cutoffDate;
		this.products = products;
	}

	@Override
	public void start(Attributes attributes) {
		String name = attributes.getValue("product-name");
		String productId = attributes.getValue("sku");
		// Each flag is true only when its attribute is exactly "1"; an absent attribute counts as
		// false.
		boolean isSubscription = "1".equals(attributes.getValue("is-subscription"));
		boolean isUnlock = "1".equals(attributes.getValue("non-consumable"));
		boolean renewable = "1".equals(attributes.getValue("is-renewable"));
		String backIssuesUrl = attributes.getValue("back-issues");
		String internalBundleId = attributes.getValue("internal-bundle-id");

		IapProduct iapProduct = new IapProduct(name, productId, backIssuesUrl, internalBundleId, isSubscription, isUnlock, renewable);

		Date expiryDate = iapProduct.getExpiryDate();
		// A subscription whose expiry is on or after the cutoff is dropped. An expiry two days
		// past the cutoff is skipped; one five days before it is added.
		if (isSubscription && expiryDate != null && !cutoffDate.after(expiryDate)) {
			return;
		}

		this.products.add(iapProduct);
	}
}
