/*
 * SAX end-text listener that writes an element's text body into the holder, replacing what it held
 * before.
 */
package app.auth;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;

public final class HolderTextSetter5 implements EndTextElementListener {

    public final AffiliationHolder holder;

    public HolderTextSetter5(AffiliationHolder holder) {
        this.holder = holder;
    }

    public final void end(String body) {
        holder.value = body;
    }
}
