/*
 * Stores the PageNumber attribute of each Page element in a shared holder. Each new Page
 * overwrites the value, so every expunge gets the number of its enclosing page.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.sax.StartElementListener;

import app.account.AffiliationHolder;

import org.xml.sax.Attributes;

public final class PageNumberStartListener implements StartElementListener {

    public final AffiliationHolder pageNumber;

    public PageNumberStartListener(AffiliationHolder holder) {
        pageNumber = holder;
    }

    @Override
    public final void start(Attributes attributes) {
        // A missing or non-numeric attribute throws NumberFormatException.
        Integer value = Integer.valueOf(attributes.getValue("PageNumber"));
        pageNumber.value = value;
    }
}
