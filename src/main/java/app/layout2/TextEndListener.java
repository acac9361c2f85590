/*
 * Routes an element's text by mode: mode 0 parses it into the builder's current item layout
 * rectangle and enlarges it to at least 60 wide and 50 high, and any other mode stores it as a
 * library item's parentCid.
 */
package app.layout2;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;
import app.layout2.MediaItem.MediaItemBuilder;
import app.library.MyLibraryItem;

public final class TextEndListener implements EndTextElementListener {
    public final int mode;
    public final Object target;

    public TextEndListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void end(String s) {
        switch (mode) {
            case 0:
                MediaItemBuilder tr = (MediaItemBuilder) target;
                tr.item.layoutRect = TextRect.parse(s);
                TextRect r = tr.item.layoutRect;
                // r is the item's own layoutRect, so clamping changes the item; for example a
                // parsed 40x30 becomes 60x50, the same fixed size drawTo falls back to. A null
                // parse result is left as it is.
                if (r != null) {
                   if (r.width < 60) {
                       r.width = 60;
                   }
                   if (r.height < 50) {
                       r.height = 50;
                   }
                }
                break;
            default:
                Object mi = ((AffiliationHolder) target).value;
                if (mi != null) {
                    ((MyLibraryItem) mi).parentCid = s;
                }
                break;
        }
    }
}
