/*
 * Writes the text of each element end into the shared holder; only the last matching element's
 * text remains.
 */
package app.auth;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;

public final class TextValueListener3 implements EndTextElementListener {
    public final AffiliationHolder value;

    public TextValueListener3(AffiliationHolder value) {
        this.value = value;
    }

    @Override
    public final void end(String text) {
        this.value.value = text;
    }
}
