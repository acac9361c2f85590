/*
 * Runs at the start of each Expunge element. It builds an Expunge from the element's attributes,
 * tags it with the item's lastModified and the page number held from the enclosing Page, and adds
 * it to the parser's list. It also puts the new expunge in the shared holder so that
 * RectEndListener adds the following rects to it.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.sax.StartElementListener;

import app.account.AffiliationHolder;

import app.library.MyLibraryItem;

import org.xml.sax.Attributes;

public final class ExpungeStartListener implements StartElementListener {

    public final ExpungeParser parser;
    public final AffiliationHolder expungeHolder;
    public final MyLibraryItem libraryItem;
    public final AffiliationHolder pageNumberHolder;

    public ExpungeStartListener(ExpungeParser expungeParser, AffiliationHolder eHolder, MyLibraryItem item, AffiliationHolder pHolder) {
        parser = expungeParser;
        expungeHolder = eHolder;
        libraryItem = item;
        pageNumberHolder = pHolder;
    }

    @Override
    public final void start(Attributes attributes) {
        Expunge expunge = new Expunge();
        expungeHolder.value = expunge;
        expunge.myLibraryItemId = libraryItem.lastModified;
        // Unboxing fails with a NullPointerException if no Page start has set the holder.
        expunge.pageNumber = (Integer) pageNumberHolder.value;
        expunge.label = attributes.getValue("Label");
        // A missing or non-numeric attribute makes parseInt throw NumberFormatException, which
        // stops the parse.
        expunge.labelOrientation = Integer.parseInt(attributes.getValue("LabelOrientation"));
        expunge.fontName = attributes.getValue("FontName");
        expunge.fontSize = Integer.parseInt(attributes.getValue("FontSize"));
        // ORing in 0xFF000000 makes the colour fully opaque. For example, "16711680" (0xFF0000)
        // becomes 0xFFFF0000.
        expunge.fontColor = 0xFF000000 | Integer.parseInt(attributes.getValue("FontColor"));
        // valueOf needs the exact constant name, such as "None" or "Solid". Any other text throws
        // IllegalArgumentException.
        expunge.borderStyle = Expunge.BorderStyle.valueOf(attributes.getValue("BorderStyle"));
        expunge.borderThickness = Expunge.BorderThickness.valueOf(attributes.getValue("BorderThickness"));
        expunge.borderColor = 0xFF000000 | Integer.parseInt(attributes.getValue("BorderColor"));
        expunge.fillColor = 0xFF000000 | Integer.parseInt(attributes.getValue("FillColor"));
        parser.expunges.add(expunge);
    }
}
