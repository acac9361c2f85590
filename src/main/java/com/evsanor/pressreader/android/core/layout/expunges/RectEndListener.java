/*
 * Parses the text of each Rect element with TextRect.parse and adds it to the expunge in the
 * shared holder. That expunge is the one set at the start of the enclosing Expunge element.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;

import app.layout2.TextRect;

public final class RectEndListener implements EndTextElementListener {

    public final AffiliationHolder expungeHolder;

    public RectEndListener(AffiliationHolder holder) {
        expungeHolder = holder;
    }

    @Override
    public final void end(String body) {
        Expunge expunge = (Expunge) expungeHolder.value;
        TextRect rect = TextRect.parse(body);
        expunge.rects.add(rect);
    }
}
