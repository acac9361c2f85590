/*
 * Stores the display-service-name attribute of each element start in the holder, or null when the
 * attribute is absent. The end handler for the same element then reads this element's value, not
 * the one before it.
 */
package app.auth;

import android.sax.StartElementListener;

import app.account.AffiliationHolder;

import org.xml.sax.Attributes;

public final class ServiceNameListener implements StartElementListener {
    public final AffiliationHolder value;

    public ServiceNameListener(AffiliationHolder value) {
        this.value = value;
    }

    @Override
    public final void start(Attributes attributes) {
        String str = attributes.getValue("display-service-name");
        this.value.value = str;
    }
}
