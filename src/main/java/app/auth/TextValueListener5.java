/*
 * Saves every element end's text into the shared holder in place of its previous value, even when
 * the text is empty.
 */
package app.auth;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;

public final class TextValueListener5 implements EndTextElementListener {
    public final AffiliationHolder value;

    public TextValueListener5(AffiliationHolder value) {
        this.value = value;
    }

    @Override
    public final void end(String text) {
        this.value.value = text;
    }
}
