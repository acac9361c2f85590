package app.catalog3;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;

/**
 * Stores an element's text in the shared holder, replacing what it held, so it can be read after
 * parsing.
 */
public final class StringFieldSetter implements EndTextElementListener {
    public final AffiliationHolder holder;

    public StringFieldSetter(AffiliationHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        this.holder.value = text;
    }
}
