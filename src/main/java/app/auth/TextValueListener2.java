/*
 * Copies each element's end text into the shared holder, replacing whatever it held before,
 * including with an empty string.
 */
package app.auth;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;

public final class TextValueListener2 implements EndTextElementListener {
    public final AffiliationHolder value;

    public TextValueListener2(AffiliationHolder value) {
        this.value = value;
    }

    @Override
    public final void end(String text) {
        this.value.value = text;
    }
}
