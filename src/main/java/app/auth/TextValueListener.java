/*
 * On each element end, puts the element's text into the shared holder, overwriting the earlier
 * value; an empty text is stored as it is.
 */
package app.auth;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;

public final class TextValueListener implements EndTextElementListener {
    public final AffiliationHolder value;

    public TextValueListener(AffiliationHolder value) {
        this.value = value;
    }

    @Override
    public final void end(String text) {
        this.value.value = text;
    }
}
