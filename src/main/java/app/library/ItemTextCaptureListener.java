/*
 * The body replaces any value already in the holder, including one set by an earlier element, so
 * the last element wins.
 */
package app.library;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;

/**
 * Stores the element's body text into the holder.
 */
public final class ItemTextCaptureListener implements EndTextElementListener {

    public final AffiliationHolder target;

    public ItemTextCaptureListener(AffiliationHolder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        target.value = body;
    }
}
