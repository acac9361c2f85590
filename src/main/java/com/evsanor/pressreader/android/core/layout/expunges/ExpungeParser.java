/*
 * Sets android.sax listeners on a root element so that parsing nested Page, Expunge and Rect
 * elements fills the expunges list. Two holders carry state between the listeners: the current
 * page number, and the expunge being built, which later Rect text is added to. When the root
 * element ends, ExpungeSaver stores the list.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.sax.Element;

import app.account.AffiliationHolder;

import java.util.ArrayList;

import app.library.MyLibraryItem;

public final class ExpungeParser {

    public final ArrayList<Expunge> expunges = new ArrayList<>();

    public ExpungeParser(MyLibraryItem item, Element root) {
        root.setEndElementListener(new ExpungeSaver( this, item));

        // A Page start must come before its Expunge children, since each expunge reads its page
        // number from this holder.
        AffiliationHolder pNumberHolder = new AffiliationHolder<>();
        AffiliationHolder expungeHolder = new AffiliationHolder<>();
        Element pageChild = root.getChild("http://tempuri.org/", "Page");
        pageChild.setStartElementListener(new PageNumberStartListener(pNumberHolder));

        Element expungeChild = pageChild.getChild("http://tempuri.org/", "Expunge");
        expungeChild.setStartElementListener(new ExpungeStartListener(this, expungeHolder, item, pNumberHolder));

        Element childRect = expungeChild.getChild("http://tempuri.org/", "Rect");
        childRect.setEndTextElementListener(new RectEndListener(expungeHolder));
    }
}
