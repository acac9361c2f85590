/*
 * Reads the need-email-persmissions attribute of the element this listener is registered on. It
 * stores true in the holder only when the value is exactly "1", and false for any other value.
 */
package app.auth;

import android.sax.StartElementListener;

import app.account.AffiliationHolder;

import org.xml.sax.Attributes;

public final class EmailPermissionListener implements StartElementListener {
    public final AffiliationHolder value;

    public EmailPermissionListener(AffiliationHolder value) {
        this.value = value;
    }

    @Override
    public final void start(Attributes attributes) {
        // The attribute must be present, because getValue returns null for a missing one.
        Boolean bool = Boolean.valueOf(attributes.getValue("need-email-persmissions").equals("1"));
        this.value.value = bool;
    }
}
