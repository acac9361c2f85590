/*
 * Each element end overwrites the shared holder with that element's text, so the holder keeps only
 * the most recent text.
 */
package app.auth;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;

public final class TextValueListener4 implements EndTextElementListener {
    public final AffiliationHolder value;

    public TextValueListener4(AffiliationHolder value) {
        this.value = value;
    }

    @Override
    public final void end(String text) {
        this.value.value = text;
    }
}
